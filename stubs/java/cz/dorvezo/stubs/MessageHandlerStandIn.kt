package cz.dorvezo.stubs

import cz.dorvezo.softphone.message.data.GalleryItem
import cz.dorvezo.softphone.message.handler.MessageHandler
import cz.dorvezo.startup.ApplicationServices

/**
 * Stand-in for the engine's message sending, which can't be had: each message is kept in
 * [sentMessages] as if the engine had taken it.
 */
class MessageHandlerStandIn : ApplicationServices.ServiceImpl(), MessageHandler {
    data class SentMessage(val text: String, val streamKey: String, val accountId: String?, val attachments: List<GalleryItem>)

    val sentMessages = mutableListOf<SentMessage>()

    override fun sendMessage(
        text: String,
        streamKey: String,
        accountId: String?,
        subject: String?,
        attachments: List<GalleryItem>?,
        attributes: Map<String, String>?,
    ) {
        sentMessages += SentMessage(text, streamKey, accountId, attachments.orEmpty())
    }
}
