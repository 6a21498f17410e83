/*
 * Checks that NotificationEmitter cancels every tag of a hidden type, and that
 * hideAllNonPersistent removes everything except persistent types. It posts through the real
 * NotificationManager and compares the sorted tags, or the ids of untagged notifications, that the
 * shadow reports as active.
 */
package cz.dorvezo.softphone.notification.impl

import android.app.Notification
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import cz.dorvezo.softphone.notification.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationEmitterImplTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The callback maps ids back to types through createFromId and ignores emitted notifications.
     */
    private val emitter = NotificationEmitter.create(context, object : NotificationEmitter.Callback {
        override fun resolveType(id: Int) = NotificationType.createFromId(id)

        override fun onEmitted(type: NotificationEmitter.Type, notification: Notification) {}
    })

    /**
     * A small icon is set because a notification needs one to be built and posted. The channel
     * name is arbitrary.
     */
    private fun notification() = NotificationCompat.Builder(context, "test").setSmallIcon(android.R.drawable.star_on).build()

    /**
     * Untagged notifications are listed by their id. Sorting fixes the order, and digits sort
     * before letters, so the Logout id comes before "chat".
     */
    private fun shownTags() = shadowOf(context.getSystemService(NotificationManager::class.java))
        .activeNotifications.map { it.tag ?: it.id.toString() }.sorted()

    @Test
    fun hidingATypeCancelsEveryTagAndAStartClearsOnlyNonPersistentTypes() {
        // Posts two tagged incoming calls, one dynamic type tagged chat, and an untagged Logout
        // notification.
        emitter.show("call_1", NotificationType.CallIncoming, notification())
        emitter.show("call_2", NotificationType.CallIncoming, notification())
        emitter.show("chat", NotificationType.createDynamic("stream"), notification())
        emitter.show(NotificationType.Logout, notification())

        // Hiding a type removes both call tags at once, and the other two notifications stay.
        emitter.hide(NotificationType.CallIncoming)
        assertEquals(listOf(NotificationType.Logout.id.toString(), "chat"), shownTags())

        // The dynamic chat type is cleared as non-persistent, and only Logout survives.
        emitter.hideAllNonPersistent()
        assertEquals(listOf(NotificationType.Logout.id.toString()), shownTags())
    }
}
