package cz.dorvezo.softphone.notification.channel

import androidx.annotation.StringRes

/**
 * What a notification is for; the [ChannelManager] gives the notification channel that posts it.
 */
interface ChannelIntent {
    /** The id of the notification channel. */
    val channelId: String

    /** The channel's user-visible name. */
    @get:StringRes
    val channelName: Int

    /** One of the NotificationManager IMPORTANCE_ values. */
    val importance: Int
}
