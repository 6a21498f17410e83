/*
 * Two channels for notifications the server requests, one at default importance and one at high.
 * The Linkup prefix keeps their ids apart from SoftphoneChannelIntent, whose Message channel has
 * the id Message.
 */
package cz.dorvezo.softphone.browser.linkupmessaging

import android.app.NotificationManager
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.softphone.notification.channel.ChannelIntent

/** The channels of notifications that the server requests. */
enum class LinkupMessagingChannelIntent(
    override val channelName: Int,
    override val importance: Int,
) : ChannelIntent {
    Message(R.string.channel_message, NotificationManager.IMPORTANCE_DEFAULT),
    HighPriorityMessage(R.string.channel_message_high_priority, NotificationManager.IMPORTANCE_HIGH),
    ;

    override val channelId: String get() = "Linkup$name"
}
