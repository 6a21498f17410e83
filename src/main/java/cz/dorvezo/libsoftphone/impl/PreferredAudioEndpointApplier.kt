package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlin.time.Duration.Companion.seconds

/**
 * Switches audio to the preferred starting audio endpoint once the call state first becomes
 * Active.
 */
internal suspend fun CallSessionController.applyPreferredAudioEndpoint() {
    // Returns without waiting when no preferred starting endpoint is set.
    val audioEndpoint = callAttributes.preferredStartingAudioEndpoint ?: return

    // Waits for the call to become Active before logging or switching anything.
    callStateFlow.first { ActiveStateMatcher()(it) }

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
