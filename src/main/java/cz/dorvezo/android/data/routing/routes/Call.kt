/*
 * Call route whose optional action answers a call event with a given media type. The default Info
 * carries no action.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class Call(val info: Info = Info()) : Routes {

    @Serializable
    data class Info(val action: CallAction? = null)

    @Serializable
    sealed interface CallAction {
        @Serializable
        data class Answer(val callEventId: Long, val mediaType: CallMediaType) : CallAction
    }

    enum class CallMediaType {
        Auto,
        VideoCall,
        PhoneCall,
    }
}
