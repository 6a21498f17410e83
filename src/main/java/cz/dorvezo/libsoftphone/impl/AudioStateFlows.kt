package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.flow.StateFlow

/** Holds the audio endpoint flows of an audio controller. */
internal class AudioStateFlows(audioController: EmulatedCallAudioManager) {
    /**
     * Both flows are read from the controller once, at construction.
     */
    val currentAudioEndpoint: StateFlow<AudioEndpoint?> = audioController.currentAudioEndpoint
    val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> = audioController.availableAudioEndpoints
}
