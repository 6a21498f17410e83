package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * Receives events from the relay's stream and delivers each of them to the relay.
 */
internal class ReceiveLoopLambda(private val relay: TelecomEventRelay) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while receiving and hands each event to the relay's deliverAudioEvent.
        relay.eventStream.receive { event ->
            relay.deliverAudioEvent(event)
        }
    }
}
