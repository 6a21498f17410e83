/*
 * Feeds each current audio endpoint from the repository to an AudioRouteChangeCollector for the
 * voice unit.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository

internal suspend fun collectAudioEndpoint(
    audioEndpointRepository: AudioEndpointRepository,
    voiceUnit: VoiceUnit,
) {
    // Suspends until the flow completes or this coroutine is cancelled.
    audioEndpointRepository.currentAudioEndpoint.collect(
        AudioRouteChangeCollector(voiceUnit)
    )
}
