/*
 * Preview route that pairs one content item, text or media, with recipients listed both as uris
 * and as stream keys.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * Previews [mediaContent] before it is sent to the recipients; the result tells whether it was sent.
 */
@Serializable
data class MessagePreview(
    val mediaContent: Content,
    val recipientsInfo: RecipientsInfo,
) : Routes {

    @Serializable
    data class RecipientsInfo(val uris: List<String>, val streamKeys: List<String>)

    @Serializable
    sealed interface Content {
        @Serializable
        data class Text(val text: String) : Content

        @Serializable
        data class Media(val mediaUri: String) : Content
    }

    /**
     * A plain data class, not annotated Serializable like the route parts.
     */
    data class Result(val sent: Boolean)
}
