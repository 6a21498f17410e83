/*
 * Conversation route that also carries composer text, set after construction.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

/**
 * A conversation, given by its stream key or by the peer's uri.
 */
@Serializable
data class MessageDetails(
    val streamKey: String? = null,
    val uri: String? = null,
    val keyboardShown: Boolean = false,
) : Routes {
    /**
     * Text put into the composer; set in place by [composeMessage].
     */
    var composedMessage: String? = null
        private set

    /**
     * Changes this instance rather than returning a copy, so every holder of it sees the new text.
     */
    fun composeMessage(text: String) {
        composedMessage = text
    }

    /**
     * A data-class copy carries only constructor properties, so the composed text has to be copied
     * across by hand.
     */
    fun showKeyboard(): MessageDetails =
        copy(keyboardShown = true).also { it.composedMessage = composedMessage }

    companion object {
        fun displayConversationStream(streamKey: String) = MessageDetails(streamKey = streamKey)

        fun displayConversationUri(uri: String) = MessageDetails(uri = uri)

        fun showKeyboard(details: MessageDetails) = details.showKeyboard()
    }
}
