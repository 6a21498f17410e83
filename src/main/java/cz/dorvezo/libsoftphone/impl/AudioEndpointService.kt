package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal interface AudioEndpointService {
    val availableAudioEndpoints: StateFlow<List<AudioEndpoint>>

    /**
     * The current endpoint is writable through this flow. The available list is read-only.
     */
    val currentAudioEndpoint: MutableStateFlow<AudioEndpoint?>

    suspend fun switchAudioEndpoint(audioEndpoint: AudioEndpoint?)

    fun reloadAudioEndpoints()
}
