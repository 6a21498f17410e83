/*
 * Serializable navigation route that carries what is being forwarded, either previewed media
 * content or message ids, and whose result contract returns a stream key.
 */
package cz.dorvezo.android.data.routing.routes

import cz.dorvezo.android.data.routing.NavigationResultContract
import kotlinx.serialization.Serializable

@Serializable
data class RecentConversations(
    val forwardData: ForwardData,
) : Routes {
    companion object {
        /**
         * A getter, so each access builds a new contract binding this route to its Result type.
         */
        val contract get() = NavigationResultContract(
            RecentConversations::class.java,
            Result::class.java
        )
    }

    @Serializable
    sealed interface ForwardData {
        @Serializable
        data class MediaPreview(
            val content: MessagePreview.Content,
        ) : ForwardData

        @Serializable
        data class Messages(
            val messageIds: List<Long>,
        ) : ForwardData
    }

    data class Result(
        val streamKey: String,
    )
}
