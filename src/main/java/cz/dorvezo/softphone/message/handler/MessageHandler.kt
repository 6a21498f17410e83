package cz.dorvezo.softphone.message.handler

import cz.dorvezo.softphone.message.data.GalleryItem
import cz.dorvezo.startup.ApplicationServices

/**
 * Sends messages into conversation streams.
 */
interface MessageHandler : ApplicationServices.Service {
    /**
     * Sends [text] with [attachments] into the stream [streamKey] from [accountId]. [subject] and
     * [attributes] are optional.
     */
    fun sendMessage(
        text: String,
        streamKey: String,
        accountId: String?,
        subject: String?,
        attachments: List<GalleryItem>?,
        attributes: Map<String, String>?,
    )
}
