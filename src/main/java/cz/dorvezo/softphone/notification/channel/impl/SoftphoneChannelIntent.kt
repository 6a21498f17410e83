/*
 * Seven channels whose ids are the enum constant names, so renaming a constant creates a new
 * channel on the device. Ringing calls, call pushes and messages get high importance, and calls in
 * progress get low.
 */
package cz.dorvezo.softphone.notification.channel.impl

import android.app.NotificationManager
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.softphone.notification.channel.ChannelIntent

/** The channels of the softphone's own notifications. */
enum class SoftphoneChannelIntent(
    override val channelName: Int,
    override val importance: Int,
) : ChannelIntent {
    Info(R.string.channel_info, NotificationManager.IMPORTANCE_DEFAULT),
    CallIncoming(R.string.channel_call_incoming, NotificationManager.IMPORTANCE_HIGH),
    /**
     * Low importance lets the in-progress call notification stay up without making a sound.
     */
    CallInProgress(R.string.channel_call_in_progress, NotificationManager.IMPORTANCE_LOW),
    CallMissed(R.string.channel_call_missed, NotificationManager.IMPORTANCE_DEFAULT),
    Message(R.string.channel_message, NotificationManager.IMPORTANCE_HIGH),
    CallPush(R.string.channel_call_push, NotificationManager.IMPORTANCE_HIGH),
    VoiceMail(R.string.channel_voice_mail, NotificationManager.IMPORTANCE_DEFAULT),
    ;

    override val channelId: String get() = name
}
