package cz.dorvezo.libsoftphone.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat

/**
 * Requests runtime permissions from [activity]. It registers for the activity result, so it is
 * built while the activity is created (before it starts).
 */
class PermissionRequestLauncher(private val activity: ComponentActivity) {
    private var pendingResult: ((Map<String, Boolean>) -> Unit)? = null

    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        pendingResult?.invoke(results)
        pendingResult = null
    }

    fun shouldShowRequestPermissionRationale(permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    /** Shows the system request for [permissions]; [onResult] gets whether each was granted. */
    fun launch(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) {
        pendingResult = onResult
        launcher.launch(permissions)
    }
}
