package cz.dorvezo.libsoftphone.permission

import android.content.Context
import android.content.pm.PackageManager

/**
 * A runtime permission request's outcome.
 */
object Permission {
    enum class Status {
        Granted,
        Denied;

        fun isGranted(): Boolean = this == Granted
    }

    /** The permissions the app's manifest requests. */
    @JvmStatic
    fun getManifestPermissions(context: Context): List<String> =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty().toList()
}
