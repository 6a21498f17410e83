/*
 * Static, Java-callable wrappers that pass straight through to NotificationManager.
 */
package cz.dorvezo.libsoftphone.internal

import android.app.Notification
import android.app.NotificationManager
import android.content.Context

/**
 * Posts and cancels notifications through one place, so every notification of the library goes
 * the same way on every device.
 */
object NotificationManagerOEMCompat {
    @JvmStatic
    fun notify(context: Context, manager: NotificationManager, tag: String?, id: Int, notification: Notification) {
        manager.notify(tag, id, notification)
    }

    /**
     * A notification is cancelled by the tag and id it was posted with; a null tag matches only a
     * notification posted with a null tag.
     */
    @JvmStatic
    fun cancel(manager: NotificationManager, tag: String?, id: Int) {
        manager.cancel(tag, id)
    }

    @JvmStatic
    fun cancelAll(manager: NotificationManager) {
        manager.cancelAll()
    }
}
