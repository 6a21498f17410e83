/*
 * Treats a group of Android runtime permissions as one unit that counts as granted only when every
 * member is granted. The current status comes from ContextCompat checks. A request goes through a
 * PermissionRequestLauncher, and its per-permission results are folded into one Status for a
 * PermissionCallback.
 */
package cz.dorvezo.libsoftphone.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * A set of runtime permissions, with their current status and a request for them.
 */
class Permission private constructor(private val permissionStrings: Array<String>) {
    enum class Status {
        Granted,
        Denied,
        /**
         * Neither checkCurrentStatus nor request ever produces this value; they return only
         * Granted or Denied.
         */
        DeniedPermanently;

        fun isGranted(): Boolean = this == Granted
    }

    /**
     * Returns a copy, so callers cannot change the set this instance holds.
     */
    fun getPermissionStrings(): Array<String> = permissionStrings.copyOf()

    /** Granted when every permission of the set is granted, else Denied. */
    fun checkCurrentStatus(context: Context): Status =
        if (permissionStrings.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            // An empty set is Granted, because all is true when there are no elements.
            Status.Granted
        } else {
            Status.Denied
        }

    /** Asks the user for the set through [launcher]; [callback] gets Granted when all were granted. */
    fun request(launcher: PermissionRequestLauncher, callback: PermissionCallback) {
        // A permission missing from the results map counts as not granted, so the whole set
        // becomes Denied.
        launcher.requestPermissions(getPermissionStrings()) { results ->
            callback.onResult(if (permissionStrings.all { results[it] == true }) Status.Granted else Status.Denied)
        }
    }

    companion object {
        /**
         * The array is copied, so later changes by the caller do not reach the set.
         */
        @JvmStatic
        fun fromStrings(permissions: Array<String>): Permission = Permission(permissions.copyOf())

        /** The permissions the app's manifest requests. */
        @JvmStatic
        fun getManifestPermissions(context: Context): List<String> =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions.orEmpty().toList()
    }
}
