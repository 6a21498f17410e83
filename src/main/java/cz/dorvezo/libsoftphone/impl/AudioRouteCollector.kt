/*
 * Moves audio to a newly added Bluetooth endpoint or headset during emulated calls. Each emission
 * clears the owner's selected endpoint and refreshes its audio mode. It then compares the new list
 * with the previous one in the shared ref, and every path ends by storing the new list there.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class AudioRouteCollector(
    private val owner: EmulatedTelecomStrategy,
    private val previous: Ref.ObjectRef<List<AudioEndpoint>>
) : FlowCollector<List<AudioEndpoint>> {
    override suspend fun emit(value: List<AudioEndpoint>) {
        owner.selectedEndpoint = null
        owner.updateAudioMode()
        if (owner.emulatedCalls.value.isNotEmpty()) {
            // Endpoints that were not present in the previous emission
            val added = value.filter { it !in previous.element }

            // The Bluetooth switch happens only while the current endpoint is the receiver, and it
            // runs in its own job that replaces any pending one.
            if (owner.endpointManager.currentAudioEndpoint.value?.type == AudioEndpoint.Type.Receiver) {
                val bluetooth = added.firstOrNull { it.type == AudioEndpoint.Type.Bluetooth }
                if (bluetooth != null) {
                    owner.bluetoothSwitchJob?.cancel()
                    owner.bluetoothSwitchJob = owner.scope.launch {
                        owner.endpointManager.awaitEndpointChange(bluetooth)
                    }
                }
            }

            // Any added non-headset endpoint skips the headset switch, e.g. added [Headset,
            // Bluetooth] switches nothing here.
            if (added.any { it.type != AudioEndpoint.Type.Headset }) {
                previous.element = value
                return
            }

            val headset = added.firstOrNull { it.type == AudioEndpoint.Type.Headset }
            if (headset != null) {
                owner.endpointManager.awaitEndpointChange(headset)
            }
        }
        previous.element = value
    }
}
