/*
 * Creates Android notification channels from the ChannelIntent enums. registerNotificationChannels
 * creates all softphone and Linkup channels, while updateMessagingNotificationChannels recreates
 * only the messaging ones. getChannelId just returns the intent's own id and creates nothing, so
 * the channels have to be registered before notifications are posted to them.
 */
package cz.dorvezo.softphone.notification.channel.impl

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.core.content.ContextCompat
import cz.dorvezo.notification.NotificationsChannelsService
import cz.dorvezo.softphone.browser.linkupmessaging.LinkupMessagingChannelIntent
import cz.dorvezo.softphone.notification.channel.ChannelIntent
import cz.dorvezo.softphone.notification.channel.ChannelManager
import cz.dorvezo.startup.ApplicationServices

/**
 * One notification channel per [ChannelIntent], with the intent's id, name and importance.
 */
class ChannelManagerImpl : ApplicationServices.ServiceImpl(), ChannelManager, NotificationsChannelsService {

    private val persistentChannels = mutableSetOf<String>()

    private val channelIntents: List<ChannelIntent> =
        SoftphoneChannelIntent.entries + LinkupMessagingChannelIntent.entries

    /**
     * The messaging subset is the softphone Message channel plus both Linkup channels.
     */
    private val messagingChannelIntents: List<ChannelIntent> =
        listOf(SoftphoneChannelIntent.Message) + LinkupMessagingChannelIntent.entries

    override fun getChannelId(channelIntent: ChannelIntent): String = channelIntent.channelId

    override fun addPersistentChannel(channelId: String) {
        persistentChannels.add(channelId)
    }

    override fun registerNotificationChannels() = createChannels(channelIntents)

    override fun updateMessagingNotificationChannels() = createChannels(messagingChannelIntents)

    private fun createChannels(intents: List<ChannelIntent>) {
        // Without a NotificationManager service, nothing is created.
        val manager = ContextCompat.getSystemService(this, NotificationManager::class.java) ?: return
        // Creating a channel whose id already exists updates that channel rather than adding a
        // duplicate, so both methods can run more than once.
        manager.createNotificationChannels(
            intents.map { NotificationChannel(it.channelId, getString(it.channelName), it.importance) },
        )
    }
}
