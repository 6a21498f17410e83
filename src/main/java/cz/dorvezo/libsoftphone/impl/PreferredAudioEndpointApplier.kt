package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlin.time.Duration.Companion.seconds

/**
 * Switches audio to the preferred starting audio endpoint once the wrapped call state flow
 * emits its first value.
 */
private suspend fun CallSessionController.applyPreferredAudioEndpoint() {
    // Returns without waiting when no preferred starting endpoint is set.
    val audioEndpoint = callAttributes.getPreferredStartingAudioEndpoint() ?: return

    // Waits for the first call state before logging or switching anything.
    WrappedCallStateFlow(callStateFlow).first()

    TelecomSccsLogHolder.log.debug("Applying preferred starting audio endpoint: %s", audioEndpoint)

    if (
        audioEndpoint.type != AudioEndpoint.Type.Bluetooth
        && availableEndpointsState.value.second.any {
            it.type == AudioEndpoint.Type.Bluetooth
        }
    ) {
        // Delay switching to a non-Bluetooth endpoint while a Bluetooth endpoint is available
        delay(1.seconds)
    }

    // The retry covers the case where a switch made too early in the call fails.
    switchAudioEndpointWithRetry(
        audioEndpoint,
        2.seconds,
        2
    )
}
