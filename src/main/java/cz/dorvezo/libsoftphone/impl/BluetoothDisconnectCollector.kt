/*
 * Moves the call to the handset receiver when a Bluetooth device disappears during an audio call.
 * Each emission pairs the previous and current endpoint lists. Bluetooth counts decide whether to
 * act. If the route is not already Speaker, the collector waits for it to become Speaker. It then
 * cancels the controller's job and switches to the receiver, reporting a warning if the switch
 * fails.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives (previous, current) endpoint-list pairs; a null previous list counts as zero bluetooth
 * devices.
 */
internal class BluetoothDisconnectCollector(
    private val controller: CallSessionController,
) : FlowCollector<KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>> {
    override suspend fun emit(value: KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>) {
        val previousEndpoints = value.first
        val currentEndpoints = value.second
        // An empty current list ends here, before any counting; it could not contain the receiver
        // anyway.
        if (currentEndpoints.isEmpty()) return

        val hasReceiver = currentEndpoints.any { it.type == AudioEndpoint.Type.Receiver }
        val previousBluetoothCount = previousEndpoints?.count { it.type == AudioEndpoint.Type.Bluetooth } ?: 0
        val currentBluetoothCount = currentEndpoints.count { it.type == AudioEndpoint.Type.Bluetooth }
        // Only act when a bluetooth device went away while the receiver is available
        val bluetoothDisconnected = previousBluetoothCount > 0 && currentBluetoothCount < previousBluetoothCount
        // Example: 2 bluetooth before, 1 after, receiver present: proceeds. 0 before: never
        // proceeds.
        if (!hasReceiver || !bluetoothDisconnected) return

        // Waits up to 2 seconds for the route to reach Speaker; if that yields null, nothing is
        // changed.
        if (controller.currentEndpointState.value.second?.type != AudioEndpoint.Type.Speaker) {
            // Skipped when the route is already Speaker; otherwise a null result within 2 seconds
            // leaves the route untouched.
            controller.awaitEndpointType(AudioEndpoint.Type.Speaker, 2.seconds) ?: return
        }

        // The receiver is looked up again in the controller's latest list, because the list may
        // have changed while the wait above suspended; none listed means nothing is done.
        val receiver = controller.availableEndpointsState.value.second
            .firstOrNull { it.type == AudioEndpoint.Type.Receiver } ?: return

        // Cancelled before the switch is started.
        controller.job.cancel()
        CallSessionController.log.warning("Bug in telecom, switching to receiver after bluetooth disconnect")
        // The switch is given at most 2 seconds; only an Error result is acted on below.
        val result = controller.switchAudioEndpoint(receiver, 2.seconds)
        // A failed switch is reported as a warning rather than thrown.
        if (result is CallControlResult.Error) {
            controller.errorReporter.reportError(
                TelecomError(
                    CallControlResult.Error.TelecomBugAutofixFailed,
                    TelecomErrorSeverity.Warning,
                    controller.callAttributes.groupId
                )
            )
        }
    }
}
