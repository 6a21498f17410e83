package cz.dorvezo.libsoftphone.permission

/**
 * A runtime permission request's outcome.
 */
object Permission {
    enum class Status {
        Granted,
        Denied;

        fun isGranted(): Boolean = this == Granted
    }
}
