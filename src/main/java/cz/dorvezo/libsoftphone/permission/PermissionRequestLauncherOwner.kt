package cz.dorvezo.libsoftphone.permission

/**
 * An activity that can request runtime permissions through its [permissionRequestLauncher].
 */
interface PermissionRequestLauncherOwner {
    val permissionRequestLauncher: PermissionRequestLauncher
}
