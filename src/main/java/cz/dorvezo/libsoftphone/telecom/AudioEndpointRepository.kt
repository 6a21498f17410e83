/*
 * Observable view of the device's call audio endpoints; the current one is null when none is
 * selected.
 */
package cz.dorvezo.libsoftphone.telecom

import kotlinx.coroutines.flow.StateFlow

/**
 * The audio endpoints of the device and the one currently in use.
 */
interface AudioEndpointRepository {
    val availableAudioEndpoints: StateFlow<List<AudioEndpoint>>
    val currentAudioEndpoint: StateFlow<AudioEndpoint?>
}
