/*
 * Picks and applies the first audio route for a call once its attributes are known.
 * selectAndSwitch waits, for incoming calls only, until the call state flow emits a state that
 * ActiveStateMatcher accepts. It then asks selectEndpoint for a route and switches the route
 * controller to it when one is found.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.flow.first

internal class InitialAudioEndpointSelector(
    private val attributes: TelecomStrategy.CallAttributes,
    private val stateHolder: EmulatedCallControlScope,
    private val routeController: EmulatedTelecomStrategy
) {
    suspend fun selectAndSwitch() {
        if (attributes.direction == CallDirection.Incoming) {
            // first suspends until a matching state is emitted, so an incoming call is not routed
            // before that state.
            stateHolder.callStateFlow.first { ActiveStateMatcher()(it) }
        }
        val endpoint = selectEndpoint()
        if (endpoint != null) {
            routeController.switchToInitialEndpoint(endpoint)
        }
    }

    /**
     * Order of preference: the endpoint preset in the attributes, then the speaker for a video
     * call currently on the receiver, then a Bluetooth endpoint, a wired headset and the receiver,
     * or null if none exist.
     */
    private fun selectEndpoint(): AudioEndpoint? {
        attributes.preferredStartingAudioEndpoint?.let { return it }

        val endpoints = routeController.endpointManager.availableAudioEndpoints.value

        if (attributes.callType == CallType.Video) {
            val currentActiveEndpoint = routeController.endpointManager.currentAudioEndpoint.value
            val speaker = endpoints.find { it.type == AudioEndpoint.Type.Speaker }
            if (currentActiveEndpoint?.type == AudioEndpoint.Type.Receiver && speaker != null) {
                return speaker
            }
        }

        val bluetoothEndpoints = endpoints.filter { it.type == AudioEndpoint.Type.Bluetooth }
        // Non-watch Bluetooth devices are preferred, and a watch is used only when it is the only
        // Bluetooth endpoint, so [watch, other] yields the other.
        val preferredBluetooth = bluetoothEndpoints.firstOrNull {
            routeController.audioEndpointFilter.isWatch(it).not()
        } ?: bluetoothEndpoints.firstOrNull()
        if (preferredBluetooth != null) {
            return preferredBluetooth
        }

        val headset = endpoints.find { it.type == AudioEndpoint.Type.Headset }
        if (headset != null) {
            return headset
        }

        val receiver = endpoints.find { it.type == AudioEndpoint.Type.Receiver }
        if (receiver != null) {
            return receiver
        }

        AudioLog.log.debug("No suitable initial audio endpoint found for call %s", attributes)
        return null
    }
}
