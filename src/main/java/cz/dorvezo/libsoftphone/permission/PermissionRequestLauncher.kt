/*
 * Hides a screen's system permission prompt. Permission.request asks for its whole set through
 * this and receives one result per permission.
 */
package cz.dorvezo.libsoftphone.permission

/**
 * Shows the system's permission prompt on behalf of a screen.
 */
interface PermissionRequestLauncher {
    fun shouldShowRequestPermissionRationale(permission: String): Boolean

    /** Asks the user for [permissions]; [onResult] gets whether each one was granted. */
    fun requestPermissions(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit)
}
