package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.flow.StateFlow

/** Holds the audio endpoint flows of an audio controller. */
internal class AudioStateFlows(audioController: AudioEndpointManager2) {
    /**
     * Both flows are read from the controller once, at construction.
     */
    val endpoints: StateFlow<AudioEndpoint?> = audioController.currentAudioEndpoint
    val routes: StateFlow<List<AudioEndpoint>> = audioController.availableAudioEndpoints
}
