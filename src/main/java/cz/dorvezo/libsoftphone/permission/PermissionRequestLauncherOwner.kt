/*
 * Lets code get a permission launcher from any screen that implements this.
 */
package cz.dorvezo.libsoftphone.permission

/**
 * A context (a screen's activity) that can ask for permissions.
 */
interface PermissionRequestLauncherOwner {
    val permissionRequestLauncher: PermissionRequestLauncher
}
