/*
 * Starts the app and its SDK under Robolectric and puts Do Not Disturb into priority mode where
 * only repeat callers may ring. The test then feeds incoming-call events into the SDK's call
 * repository stream and asks `isPriorityNumberCalling` whether each ringing call gets through.
 * Every call is then marked missed and its group removed, so it becomes history for the next
 * check.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.NotificationManager
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.GroupObjectId
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.stubs.SoftphoneEngine
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import poc.bunnings.com.android.App

// The SDK as the app starts it, on the stand-in engine, whose reported calls make its history.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AndroidDndUtilTest {
    @Test
    fun aCallerCallingAgainWithin15MinutesGetsThroughDoNotDisturb() {
        val app = startAppWithSdk()
        // Fails at once if starting the app did not leave an SDK instance.
        val sdk = checkNotNull(AppLibsoftphone.instance)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // Android lets the notification policy and interruption filter be changed only with policy
        // access, which the shadow grants here.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true)
        // Only the repeat-callers category is allowed; the zeros allow no call or message senders.
        notifications.notificationPolicy = NotificationManager.Policy(NotificationManager.Policy.PRIORITY_CATEGORY_REPEAT_CALLERS, 0, 0)
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        val calls = sdk.libsoftphoneJni.telecom.callRepository.callChangeEvents

        // A caller rings (the engine stamps its calls with the wall clock: a millisecond apart at
        // least); whether the ringing call gets through, then it is missed.
        fun rings(id: String, uri: String): Boolean {
            Thread.sleep(1)
            val call = CallObjectId.createFrom(id)
            val group = GroupObjectId.createFrom("g$id")
            // The engine's order for a new incoming call: the call is added, a group is created,
            // the call joins it, then it starts ringing. `sendAndForget` does not wait for the
            // repository to handle each event.
            listOf(
                CallChangeEvent.CallAdded(call, CallDirection.Incoming, "a1", uri),
                CallChangeEvent.GroupCreated(group),
                CallChangeEvent.GroupGotNewCall(group, call),
                CallChangeEvent.CallStateChanged(call, Call.State.IncomingRinging),
            ).forEach { SoftphoneEngine.sendAndForget(calls, it) }
            var through: Boolean? = null
            // The check suspends, so it runs on the SDK's scope and writes its answer into
            // `through`, which `await` is given to read.
            sdk.scope.launch { through = sdk.getDnd().getDndUtil().isPriorityNumberCalling(app) }
            await { through }
            // Marking the call missed and removing its group leaves no ringing call behind for the
            // next `rings`.
            SoftphoneEngine.sendAndForget(calls, CallChangeEvent.CallStateChanged(call, Call.State.IncomingMissed))
            SoftphoneEngine.sendAndForget(calls, CallChangeEvent.GroupRemoved(group))
            return through!!
        }

        // Bob's first call is held back, his second gets through; Alice's first, right after, does not.
        val bob = "sip:bob@example.org"
        // The first call from a caller has no earlier call, so it gives false; the same caller's
        // second call gives true. The third call is from another URI, and the earlier calls do not
        // count for it, so it gives false.
        assertEquals(listOf(false, true, false), listOf(rings("c1", bob), rings("c2", bob), rings("c3", "sip:alice@example.org")))
    }
}
