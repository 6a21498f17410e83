/*
 * Names the app's own task. Its data Uri is built from the constant's name, so Main gives
 * task:Main. In createIntent, NEW_TASK combined with CLEAR_TASK wipes any existing task before the
 * launch.
 */
package cz.dorvezo.android.data.routing.routes

import android.content.Context
import android.content.Intent
import android.net.Uri

enum class ApplicationTask : AndroidTask {
    Main;

    override val data: Uri
        get() = Uri.fromParts("task", name, null)

    /**
     * Starts the launcher activity afresh in this task.
     */
    fun createIntent(context: Context): Intent =
        Intent(Intent.ACTION_MAIN).setComponent(hostActivity(context))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}
