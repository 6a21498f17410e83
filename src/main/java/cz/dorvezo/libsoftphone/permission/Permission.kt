package cz.dorvezo.libsoftphone.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.function.Consumer

/**
 * A set of runtime permissions, their current status and a request for them.
 */
class Permission private constructor(val permissionStrings: Array<String>) {
    enum class Status {
        Granted,
        Denied,
        /** Denied, and the system would no longer show its request dialog. */
        DeniedPermanently;

        fun isGranted(): Boolean = this == Granted
    }

    /** Granted when every permission of the set is granted. */
    fun checkCurrentStatus(context: Context): Status =
        if (permissionStrings.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            Status.Granted
        } else {
            Status.Denied
        }

    /** Asks for the permissions through [launcher]; [onResult] gets the outcome for the whole set. */
    fun request(launcher: PermissionRequestLauncher, onResult: Consumer<Status>) {
        launcher.launch(permissionStrings) { results ->
            onResult.accept(
                when {
                    permissionStrings.all { results[it] == true } -> Status.Granted
                    permissionStrings.any { results[it] != true && !launcher.shouldShowRequestPermissionRationale(it) } -> Status.DeniedPermanently
                    else -> Status.Denied
                }
            )
        }
    }

    companion object {
        @JvmStatic
        fun fromStrings(permissions: Array<String>): Permission = Permission(permissions)

        /** The permissions the app's manifest requests. */
        @JvmStatic
        fun getManifestPermissions(context: Context): List<String> =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions.orEmpty().toList()
    }
}
