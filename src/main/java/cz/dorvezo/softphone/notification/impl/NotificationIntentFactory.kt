package cz.dorvezo.softphone.notification.impl

import android.app.PendingIntent
import android.content.Context
import cz.dorvezo.ali.Log
import cz.dorvezo.android.data.routing.LaunchableIntent
import cz.dorvezo.android.data.routing.routes.Call
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.MessageDetails
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.app.Tab
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.EventStream
import cz.dorvezo.softphone.message.MessageUtil
import cz.dorvezo.softphone.message.data.NotificationGroup

/**
 * Assists with the construction of [LaunchableIntent]s used by notifications.
 */
internal object NotificationIntentFactory {

    private val LOG = Log(NotificationIntentFactory::class.java)

    /**
     * All three fields are nullable, so a notification may carry any subset of content, fullscreen
     * and delete intents.
     */
    data class Intents(
        @JvmField val contentIntent: LaunchableIntent?,
        @JvmField val fullscreenIntent: PendingIntent?,
        @JvmField val deleteIntent: PendingIntent?,
    )

    /**
     * Get a [LaunchableIntent] which opens the [Call] route, replacing the whole stack.
     *
     * @param context to use
     * @param callInfo describes the call to open
     */
    @JvmStatic
    fun getIntentForCallActivity(
        context: Context,
        callInfo: Call.Info = Call.Info(),
    ): LaunchableIntent {
        // Every builder here calls replaceEntireStack, so tapping the notification never returns
        // to screens already open. With no Info given, a default Call.Info() is used.
        return Router.createIntent(context) {
            destination(Call(callInfo))
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [Home] on the messages tab
     * for the specified [streamKey].
     *
     * @param context to use
     * @param streamKey a valid key of any stream
     */
    @JvmStatic
    fun getIntentForHomeActivityInStream(
        context: Context,
        streamKey: String,
    ): LaunchableIntent {
        return Router.createIntent(context) {
            destination(Home(Tab.MESSAGES.tag, streamKey = streamKey))
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [Home] on the history tab while
     * clearing the current missed calls counter.
     *
     * @param context to use
     */
    @JvmStatic
    fun getIntentForHomeActivityClearingMissedCalls(context: Context): LaunchableIntent {
        return Router.createIntent(context) {
            destination(Home(Tab.HISTORY.tag, clearMissedCalls = true))
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [Home] on the keypad, with a phone number.
     *
     * @param context to use
     * @param phoneNumber the number to have ready to call
     * @param dialAction optional action to use for dialing
     */
    @JvmStatic
    fun getIntentForHomeActivityWithPhoneNumber(
        context: Context,
        phoneNumber: String,
        dialAction: DialAction?,
    ): LaunchableIntent {
        return Router.createIntent(context) {
            // A null dialAction passes a null id, leaving Home with only the number.
            destination(Home(Tab.KEYPAD.tag, phoneNumber = phoneNumber, dialAction = dialAction?.id))
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [Home] on the specified [tab].
     *
     * @param context to use
     * @param tab to open to, may be null
     */
    @JvmStatic
    fun getIntentForHomeActivity(context: Context, tab: Tab?): LaunchableIntent {
        return Router.createIntent(context) {
            // A null tab is passed on as a null tag.
            destination(Home(tab?.tag))
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [MessageDetails] for the stream
     * of the given [NotificationGroup].
     *
     * @param context to use
     * @param notificationGroup to open details of, must contain [NotificationGroup.getStreamKey]
     */
    @JvmStatic
    fun getConversationIntent(
        context: Context,
        notificationGroup: NotificationGroup,
    ): LaunchableIntent {
        // The group's stream key goes to the nullable overload, so a key whose stream no longer
        // exists still opens the messages tab.
        return getConversationIntent(context, notificationGroup.streamKey)
    }

    /**
     * Get a [LaunchableIntent] which opens the messages tab and, if the stream
     * for [streamKey] exists, its [MessageDetails].
     *
     * @param context to use
     * @param streamKey of which stream to open details of
     */
    @JvmStatic
    fun getConversationIntent(
        context: Context,
        streamKey: String? = null,
    ): LaunchableIntent {
        // A null key skips loading. A key whose stream cannot be loaded also gives null, so only
        // the messages tab opens and no details are added.
        val stream = streamKey?.let { EventStream.load(it) }
        val messageDetails = if (stream == null) {
            null
        } else {
            // The loaded stream's own key is used, not the argument.
            MessageDetails.displayConversationStream(
                streamKey = stream.key,
            )
        }
        // Home is always the first destination; the details, when present, are added after it.
        return Router.createIntent(context) {
            destination(Home(Tab.MESSAGES.tag))
            if (messageDetails != null) {
                destination(messageDetails)
            }
            replaceEntireStack()
        }
    }

    /**
     * Get a [LaunchableIntent] which opens [MessageDetails] with the keyboard shown
     * for the transport URI of the remote user of the [CallEvent].
     *
     * @param context to use
     * @param call to show messages for
     */
    @JvmStatic
    @Suppress("UnsafeCallOnNullableType")
    fun getConversationIntent(context: Context, call: CallEvent): LaunchableIntent {
        // Throws NullPointerException when the call has no remote user or that user has no
        // transport URI, so callers must only pass calls that have both.
        val transportUri = call.remoteUser!!.transportUri!!
        return Router.createIntent(context) {
            destination(Home(Tab.MESSAGES.tag))
            destination(
                MessageDetails.showKeyboard(
                    MessageDetails.displayConversationUri(transportUri),
                ),
            )
            replaceEntireStack()
        }
    }

    /**
     * Get a proper notification title which is address of the [CallEvent]
     */
    @JvmStatic
    fun getCallNotificationTitle(callEvent: CallEvent): String {
        // The title is the event's address, not a display name.
        return MessageUtil.getEventAddress(callEvent)
    }
}
