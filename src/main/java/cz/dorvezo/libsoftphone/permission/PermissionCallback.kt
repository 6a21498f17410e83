/*
 * Callback for the combined status of a permission request, with a factory that adapts a Boolean
 * lambda.
 */
package cz.dorvezo.libsoftphone.permission

/**
 * Receives the outcome of a permission request made through [cz.dorvezo.libsoftphone.Observer].
 */
fun interface PermissionCallback {
    fun onResult(status: Permission.Status)

    companion object {
        // Both Denied and DeniedPermanently become false.
        @JvmStatic
        fun create(onGranted: (Boolean) -> Unit): PermissionCallback =
            PermissionCallback { onGranted(it.isGranted()) }
    }
}
