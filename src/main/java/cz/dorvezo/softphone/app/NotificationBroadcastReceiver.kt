/*
 * Turns each notification action string into one SDK or service call. Decline and hang-up end the
 * call with the given event id. Mark-read cancels message notifications. Reply sends the typed
 * RemoteInput text and then cancels the conversation's notification. Missed-call mark-read cancels
 * the NotificationType carried as a parcel. Message actions are matched by prefix and the others
 * exactly. The companion's strings are the shared contract with whatever builds these intents.
 */
package cz.dorvezo.softphone.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import androidx.core.content.IntentCompat
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.event.EventStream
import cz.dorvezo.notification.GuiNotificationService
import cz.dorvezo.softphone.message.handler.MessageHandler
import cz.dorvezo.softphone.notification.NotificationType
import cz.dorvezo.softphone.notification.SoftphoneNotificationService
import cz.dorvezo.softphone.util.Utils
import cz.dorvezo.startup.Embryo

/**
 * Carries out the broadcast actions of the app's notifications (NotificationActionFactory):
 * declining and hanging up calls, replying to a conversation, marking conversations and missed
 * calls as read.
 */
class NotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        when {
            // Both call actions end the call the same way. When EXTRA_EVENT_ID is absent, hangup
            // is handed -1.
            action == ACTION_DECLINE_INCOMING_CALL || action == ACTION_HANG_UP_ONGOING_CALL ->
                Instance.Calls.hangup(intent.getLongExtra(EXTRA_EVENT_ID, -1))
            // The mark-read action carries the notification type's id after its name.
            action.startsWith(ACTION_MESSAGE_MARK_AS_READ) ->
                intent.getStringArrayListExtra(EXTRA_STREAM_KEY)?.forEach {
                    // Each stream key in the list has its notification cancelled. A missing list
                    // does nothing.
                    Embryo.getService(SoftphoneNotificationService::class.java).cancelMessageNotification(it)
                }
            // So does the reply action; the typed text goes to the conversation from its account.
            action.startsWith(ACTION_MESSAGE_REPLY) -> {
                val streamKey = intent.getStringExtra(EXTRA_STREAM_KEY) ?: return
                // Reads the text the user typed into the notification's reply field under
                // EXTRA_MESSAGE_REPLY_TEXT. With no stream key or no text, nothing is sent.
                val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(EXTRA_MESSAGE_REPLY_TEXT) ?: return
                val accountId = Utils.getAccountId(EventStream.load(streamKey))
                // Subject, attachments and attributes are passed as null, so the reply goes out as
                // plain text.
                Embryo.getService(MessageHandler::class.java).sendMessage(text.toString(), streamKey, accountId, null, null, null)
                // Runs only after sendMessage returns, so the conversation's notification goes
                // away once the reply has been handed over.
                Embryo.getService(SoftphoneNotificationService::class.java).cancelMessageNotification(streamKey)
            }
            action == ACTION_MISSED_CALL_MARK_AS_READ ->
                IntentCompat.getParcelableExtra(intent, EXTRA_NOTIFICATION_ID, NotificationType::class.java)?.let {
                    Embryo.getService(GuiNotificationService::class.java).cancelNotificationType(it)
                }
        }
    }

    companion object {
        const val ACTION_DECLINE_INCOMING_CALL = "cz.dorvezo.gui.ACTION_DECLINE_INCOMING_CALL"
        const val ACTION_HANG_UP_ONGOING_CALL = "cz.dorvezo.gui.ACTION_HANG_UP_ONGOING_CALL"
        const val ACTION_MESSAGE_MARK_AS_READ = "cz.dorvezo.gui.ACTION_MESSAGE_MARK_AS_READ"
        const val ACTION_MESSAGE_REPLY = "cz.dorvezo.gui.ACTION_MESSAGE_REPLY"
        const val ACTION_MISSED_CALL_MARK_AS_READ = "cz.dorvezo.gui.ACTION_MISSED_CALL_MARK_AS_READ"
        const val EXTRA_EVENT_ID = "cz.dorvezo.gui.EXTRA_EVENT_ID"
        const val EXTRA_STREAM_KEY = "cz.dorvezo.gui.EXTRA_STREAM_KEY"
        const val EXTRA_NOTIFICATION_ID = "cz.dorvezo.gui.EXTRA_NOTIFICATION_ID"
        const val EXTRA_MESSAGE_REPLY_TEXT = "cz.dorvezo.gui.EXTRA_MESSAGE_REPLY_TEXT"
    }
}
