/*
 * Drives SoftphoneNotificationService end to end under Robolectric. Each test posts a
 * notification, reads it back from the shadow NotificationManager, then fires its actions or
 * PendingIntents. It then checks what reached the SoftphoneEngine and MessageHandlerStandIn stubs,
 * the Router or the Terminator. Services come from Embryo, and the main looper is idled after each
 * step so that posted work has finished before anything is asserted.
 */
package cz.dorvezo.softphone.notification.impl

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.ali.Xml
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.ui.ScreenActivity
import cz.dorvezo.libsoftphone.account.AccountXml
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.data.RegistrationState
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.EventStream
import cz.dorvezo.libsoftphone.event.MessageEvent
import cz.dorvezo.libsoftphone.event.RemoteUser
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.reset.Terminator
import cz.dorvezo.softphone.app.NotificationBroadcastReceiver
import cz.dorvezo.softphone.message.handler.MessageHandler
import cz.dorvezo.softphone.message.data.UnreadMessagesInfo
import cz.dorvezo.softphone.notification.NotificationType
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.startup.Embryo
import cz.dorvezo.stubs.MessageHandlerStandIn
import cz.dorvezo.stubs.SoftphoneEngine
import java.security.Permission
import javax.xml.parsers.DocumentBuilderFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class CommonNotificationServiceImplTest {
    // The SDK stage needs the platform key store, which Robolectric lacks.
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so this init
        // must stay above context and service to run before them.
        TestAndroidKeyStore.install()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val service = Embryo.getService(SoftphoneNotificationService::class.java)

    /**
     * Returns only what is currently shown, so a cancelled notification drops out of the list.
     */
    private fun posted() = shadowOf(context.getSystemService(NotificationManager::class.java)).activeNotifications

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Sends the activity [pendingIntent], as the notification does, and opens the screen it starts. */
    private fun openScreenOf(pendingIntent: PendingIntent) {
        pendingIntent.send()
        // The intent the PendingIntent started is taken from the shadow application. setup then
        // drives ScreenActivity through its lifecycle up to resumed.
        Robolectric.buildActivity(ScreenActivity::class.java, shadowOf(context).nextStartedActivity).setup()
        idle()
    }

    @Test
    fun aRingingCallPostsAnswerAndDeclineAndDecliningReachesTheEngine() {
        // Call 7 has a single remote user. The engine stub starts it at IncomingRinging, and
        // declining must move it to IncomingRejected.
        val call = CallEvent(
            7L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:alice@example.com", "Alice")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )
        SoftphoneEngine.callStates[7L] = Call.State.IncomingRinging

        service.showRingingCallNotification(call)

        // single requires exactly one CallIncoming notification. Its extras carry the answer and
        // decline PendingIntents.
        val extras = posted().single { it.id == NotificationType.CallIncoming.id }.notification.extras
        val answer = BundleCompat.getParcelable(extras, Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)!!
        val decline = BundleCompat.getParcelable(extras, Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)!!
        // Answering opens an activity. Declining targets NotificationBroadcastReceiver, which is
        // called directly with the saved intent rather than through the PendingIntent.
        assertTrue(shadowOf(answer).isActivity)
        val declined = shadowOf(decline).savedIntent
        assertEquals(NotificationBroadcastReceiver::class.java.name, declined.component?.className)
        NotificationBroadcastReceiver().onReceive(context, declined)
        assertEquals(Call.State.IncomingRejected, SoftphoneEngine.callStates[7L])
    }

    @Test
    fun messagesOfTwoConversationsPostOneEachPlusASummaryThatMarkAsReadCancels() {
        // Registers the conversation's stream, with its display name, in the engine stub before
        // building the message. The timestamp is id × 1000, so message 2 gets 2000.
        fun message(id: Long, stream: String, from: String): MessageEvent {
            SoftphoneEngine.eventStreams[stream] = EventStream(stream, mapOf("name" to from))
            return MessageEvent(
                id, Timestamp(id * 1_000L), "acc", stream, listOf(RemoteUser("sip:$from@example.com", from)),
                mapOf("body" to "hi from $from"), emptyList(),
            )
        }
        val messages = listOf(message(1L, "alice-chat", "Alice"), message(2L, "bob-chat", "Bob"))

        // The last message triggers the notification, and both messages are passed as unread.
        service.showMessageEventNotification(messages.last(), UnreadMessagesInfo(messages), NotificationType.MessageGeneral)

        // Splits the posted notifications on FLAG_GROUP_SUMMARY. The titles are sorted because
        // posting order is not asserted.
        val (summaries, conversations) = posted().partition { it.notification.flags and Notification.FLAG_GROUP_SUMMARY != 0 }
        assertEquals(listOf("Alice", "Bob"), conversations.map { it.notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }.sorted())
        val markRead = summaries.single().notification.actions.single { it.title.toString() == "Mark as read" }
        // Mark as read is an action on the summary. Firing it must cancel every notification, the
        // summary included.
        NotificationBroadcastReceiver().onReceive(context, shadowOf(markRead.actionIntent).savedIntent)
        assertEquals(0, posted().size)
    }

    @Test
    fun theStatusNotificationFollowsTheRegistrationState() {
        // An inline account document titled Office, which the status text is expected to start
        // with.
        val account = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse("<account><title>Office</title></account>".byteInputStream()).documentElement
        SoftphoneEngine.initialized = true
        SoftphoneEngine.accounts["acc"] = AccountXml(Xml(account), "sip", false)

        // Changes the account's registration state, idles the main looper so the status
        // notification is rebuilt, then returns its text.
        fun statusWhen(state: RegistrationState): String {
            SoftphoneEngine.changeRegistrationState("acc", state)
            shadowOf(Looper.getMainLooper()).idle()
            return SoftphoneEngine.statusNotification!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        }

        // The list is built in order, so the states are applied in progress, then registered, then
        // error.
        assertEquals(
            listOf("Office: Registering…", "Office: Registered", "Office: Registration failed"),
            listOf(statusWhen(RegistrationState.InProgress), statusWhen(RegistrationState.Registered), statusWhen(RegistrationState.Error)),
        )
        // Titled with the manifest's label.
        assertEquals("Softphone", SoftphoneEngine.statusNotification!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun aMissedCallPostsTheSummaryAndTheCallWhoseCallBackMarksItReadAndOpensHomeDiallingTheNumber() {
        val call = CallEvent(
            42L, Timestamp(1_000L), "acc", null, listOf(RemoteUser("sip:bob@example.com", "Bob")), emptyMap(),
            CallObjectId.createRandom(), 1, "",
        )

        service.showMissedCallsNotification(context, listOf(call))

        val posted = posted()
        // Exactly one MissedCall notification is the summary. The call's own notification is found
        // by a tag ending in _42, the call's id.
        assertEquals(1, posted.count { it.id == NotificationType.MissedCall.id })
        val missed = posted.single { it.tag?.endsWith("_42") == true }.notification
        assertEquals("Bob", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(listOf("Call back"), missed.actions.map { it.title.toString() })

        // Tapping Call back must leave only the MissedCall summary posted, which removes the
        // call's own notification.
        openScreenOf(missed.actions.single().actionIntent)
        assertEquals(listOf(NotificationType.MissedCall.id), posted().map { it.id })
        // The Router decodes the navigation request from the next started activity. It must open
        // Home on the keypad, with the caller's address and a voice-call dial action.
        val home = Router.getNavigationRequest(shadowOf(context).nextStartedActivity, javaClass.classLoader!!)!!
        assertEquals(listOf(Home("keypad", phoneNumber = "sip:bob@example.com", dialAction = "voiceCall")), home.destinations.map { it.route })
    }

    @Test
    fun aReplyIsSentToItsConversationFromItsAccountAndClearsTheNotification() {
        // The stream carries its accountId, which the reply is expected to be sent from.
        SoftphoneEngine.eventStreams["alice-chat"] = EventStream("alice-chat", mapOf("name" to "Alice", "accountId" to "acc"))
        val message = MessageEvent(
            1L, Timestamp(1_000L), "acc", "alice-chat", listOf(RemoteUser("sip:alice@example.com", "Alice")),
            mapOf("body" to "where are you?"), emptyList(),
        )
        service.showMessageEventNotification(message, UnreadMessagesInfo(listOf(message)), NotificationType.MessageGeneral)

        val reply = posted().single().notification.actions.single { it.title.toString() == "Reply" }
        // RemoteInput results are added to a blank intent. Sending it through the action's
        // PendingIntent merges them in, as the system does after the user types a reply.
        val typed = Intent()
        RemoteInput.addResultsToIntent(reply.remoteInputs, typed, Bundle().apply { putCharSequence(reply.remoteInputs.single().resultKey, "on my way") })
        reply.actionIntent.send(context, 0, typed)
        idle()

        val sent = (Embryo.getService(MessageHandler::class.java) as MessageHandlerStandIn).sentMessages
        assertEquals(listOf(MessageHandlerStandIn.SentMessage("on my way", "alice-chat", "acc", emptyList())), sent)
        assertEquals(0, posted().size)
    }

    /** The exit the process was asked for, stopped so that the test's JVM lives on. */
    private class Exit(val status: Int) : SecurityException()

    @Test
    fun exitAsksThenEndsTheAppThroughTheTerminator() {
        val deaths = mutableListOf<String>()
        /**
         * The listener must have run exactly once before the exit, as the final assertion checks.
         */
        Embryo.getService(Terminator::class.java).addBeforeProcessDeathListener { deaths += "before death" }
        /**
         * The exit request action opens a screen that shows a confirmation dialog, which is read
         * back through ShadowDialog.
         */
        openScreenOf(NotificationActionFactory.createExitRequestAction(context).actionIntent!!)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Exit the app? No calls or messages reach you until you open it again.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        /**
         * The manager permits every check except exit. An exit throws Exit carrying the status, so
         * the JVM keeps running.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        /**
         * The Exit may arrive wrapped by the code that ran the click, so the cause chain is
         * searched. Any other throwable is rethrown, and a click that never exits yields null.
         */
        val exit = try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            null
        } catch (e: Throwable) {
            generateSequence(e) { it.cause }.filterIsInstance<Exit>().firstOrNull() ?: throw e
        } finally {
            // The security manager is removed whatever happened, so that later tests can exit
            // normally.
            System.setSecurityManager(null)
        }
        /**
         * A null exit fails here, because 0 is expected as the status passed to exit.
         */
        assertEquals(0, exit?.status)
        assertEquals(listOf("before death"), deaths)
    }
}
