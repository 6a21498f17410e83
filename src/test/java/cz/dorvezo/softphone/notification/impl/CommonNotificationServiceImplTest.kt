package cz.dorvezo.softphone.notification.impl

import android.app.Notification
import android.app.NotificationManager
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.softphone.notification.NotificationType
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.startup.Embryo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonNotificationServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aMissedCallPostsTheSummaryAndTheCallWithCallBack() {
        val call = CallEvent(
            42L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:bob@example.com", "Bob")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )

        Embryo.getService(SoftphoneNotificationService::class.java).showMissedCallsNotification(context, listOf(call))

        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).activeNotifications
        assertEquals(1, posted.count { it.id == NotificationType.MissedCall.id })
        val missed = posted.single { it.tag?.endsWith("_42") == true }.notification
        assertEquals("Bob", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(listOf("Call back"), missed.actions.map { it.title.toString() })
    }
}
