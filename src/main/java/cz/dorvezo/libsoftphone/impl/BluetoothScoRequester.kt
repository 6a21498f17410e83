/*
 * Whenever the requested endpoint becomes a Bluetooth one, switches the call to the first
 * available Bluetooth endpoint.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlin.time.Duration.Companion.seconds

/**
 * Implements a suspend function type so it can be handed straight to waitForCallType.
 */
internal class BluetoothScoRequester(private val controller: CallSessionController) : suspend () -> Unit {
    /**
     * A change away from Bluetooth maps to false and is dropped, so it never cancels a request
     * already running; collection lasts until the flow ends or the caller is cancelled.
     */
    override suspend operator fun invoke() {
        // Null and false are dropped, so only true requests SCO; a newer true cancels an
        // unfinished request.
        controller.requestedEndpointFlow.map { it?.type == AudioEndpoint.Type.Bluetooth }.mapNotNull { requestedBluetoothSco ->
            requestedBluetoothSco?.takeIf { it }
        }.collectLatest { if (it) controller.requestBluetoothSCO() }
    }
}

/** Switches the call to the first available Bluetooth endpoint, the SCO link. */
private suspend fun CallSessionController.requestBluetoothSCO() {
    // With no Bluetooth endpoint listed nothing happens; otherwise the switch waits at most 5
    // seconds and its result is not checked.
    availableAudioEndpoints.value.firstOrNull { it.type == AudioEndpoint.Type.Bluetooth }
        ?.let { switchAudioEndpoint(it, 5.seconds) }
}
