package cz.dorvezo.softphone.notification.impl

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Looper
import androidx.core.os.BundleCompat
import cz.dorvezo.ali.Xml
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.softphone.app.NotificationBroadcastReceiver
import cz.dorvezo.softphone.notification.NotificationType
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.startup.Embryo
import cz.dorvezo.stubs.SoftphoneEngine
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonNotificationServiceImplTest {

    private val context = RuntimeEnvironment.getApplication()
    private val service = Embryo.getService(SoftphoneNotificationService::class.java)

    private fun posted() = shadowOf(context.getSystemService(NotificationManager::class.java)).activeNotifications

    @Test
    fun aRingingCallPostsAnswerAndDeclineAndDecliningReachesTheEngine() {
        val call = CallEvent(
            7L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:alice@example.com", "Alice")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )
        SoftphoneEngine.callStates[7L] = Call.State.IncomingRinging

        service.showRingingCallNotification(call)

        val extras = posted().single { it.id == NotificationType.CallIncoming.id }.notification.extras
        val answer = BundleCompat.getParcelable(extras, Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)!!
        val decline = BundleCompat.getParcelable(extras, Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!
        assertTrue(shadowOf(answer).isActivity)
        val declined = shadowOf(decline).savedIntent
        assertEquals(NotificationBroadcastReceiver::class.java.name, declined.component?.className)
        NotificationBroadcastReceiver().onReceive(context, declined)
        assertEquals(Call.State.IncomingRejected, SoftphoneEngine.callStates[7L])
    }

    @Test
    fun theStatusNotificationFollowsTheRegistrationState() {
        val account = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse("<account><title>Office</title></account>".byteInputStream()).documentElement
        SoftphoneEngine.initialized = true
        SoftphoneEngine.accounts["acc"] = AccountXml(Xml(account), "sip", false)

        fun statusWhen(state: RegistrationState): String {
            SoftphoneEngine.registrationStates["acc"] = state
            Embryo.getService(SDKListenersService::class.java).invokeEvent { it.onRegistrationStateChanged("acc", state) }
            shadowOf(Looper.getMainLooper()).idle()
            return SoftphoneEngine.statusNotification!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        }

        assertEquals(
            listOf("Office: Registering…", "Office: Registered", "Office: Registration failed"),
            listOf(statusWhen(RegistrationState.InProgress), statusWhen(RegistrationState.Registered), statusWhen(RegistrationState.Error)),
        )
    }

    @Test
    fun aMissedCallPostsTheSummaryAndTheCallWithCallBack() {
        val call = CallEvent(
            42L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:bob@example.com", "Bob")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )

        service.showMissedCallsNotification(context, listOf(call))

        val posted = posted()
        assertEquals(1, posted.count { it.id == NotificationType.MissedCall.id })
        val missed = posted.single { it.tag?.endsWith("_42") == true }.notification
        assertEquals("Bob", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(listOf("Call back"), missed.actions.map { it.title.toString() })
    }
}
