/*
 * Routes each audio routing request to the telecom call controller. Explicit endpoint requests and
 * resets pass straight through. A speaker switch walks all call groups and moves the ones that
 * qualify onto the speaker.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.launch

internal class AudioRoutingRequestHandler(private val owner: TelecomCallController): suspend (AudioRoutingRequest) -> Unit {
    override suspend fun invoke(event: AudioRoutingRequest) {

        when(event) {
            is SetCallAudioEndpoint -> owner.setCallAudioEndpoint(event.endpoint)
            is ResetAudioRouting -> owner.audioRouter.resetRouting()
            is SwitchReceiverToSpeaker -> {
                // Switch groups from the receiver to the speaker when only a speaker/receiver pair remains
                for (group in owner.groups.value) {
                    val availableEndpoints = group.controlScope.availableAudioEndpoints.value
                    // Watch endpoints are removed here, so neither the pair check nor the speaker
                    // lookup below sees them.
                    val endpointListList = availableEndpoints.filter { endpoint ->
                        !owner.audioEndpointFilter.isWatch(endpoint)
                    }

                    if (!SpeakerReceiverPairs.isSpeakerReceiverPair(endpointListList))
                        continue
                    // A group with no current endpoint counts as not being on the receiver and is
                    // skipped.
                    val isReceiver = group.controlScope.currentAudioEndpoint.value?.type == AudioEndpoint.Type.Receiver
                    if (!isReceiver)
                        continue
                    val speaker = endpointListList.firstOrNull { speaker ->
                        speaker.type == AudioEndpoint.Type.Speaker
                    }
                    if (speaker != null)
                        // The change is launched in the group's own control scope, so this loop
                        // moves on without waiting for it.
                        group.controlScope.launch(block = EndpointChangeRequest(owner, group, speaker))
                }
            }
        }
    }
}
