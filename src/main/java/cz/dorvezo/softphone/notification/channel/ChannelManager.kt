package cz.dorvezo.softphone.notification.channel

import cz.dorvezo.startup.ApplicationServices

/** Gives the notification channel for each [ChannelIntent]. */
interface ChannelManager : ApplicationServices.Service {
    /** The id of the channel that notifications for [channelIntent] are posted on. */
    fun getChannelId(channelIntent: ChannelIntent): String

    /** Marks the channel [channelId] as one whose notifications outlive the app's session. */
    fun addPersistentChannel(channelId: String)
}
