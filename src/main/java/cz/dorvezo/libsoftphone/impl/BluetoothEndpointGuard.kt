/*
 * Checks each active audio endpoint it receives against the controller's current available
 * endpoints. Only when a receiver and a real Bluetooth endpoint are both listed and the active
 * endpoint is a synthetic Bluetooth one that is not listed does it cancel the controller's job,
 * switch to the receiver within two seconds and report the outcome.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector

/**
 * Works around a Telecom bug where the active endpoint is a synthetic Bluetooth endpoint that is
 * missing from the available endpoints while a Bluetooth endpoint is available. Switches to the
 * receiver in that case.
 */
internal class BluetoothEndpointGuard(
    private val controller: CallSessionController,
) : FlowCollector<AudioEndpoint> {
    override suspend fun emit(value: AudioEndpoint) {
        fixBogusBluetoothEndpoint(value)
    }

    suspend fun fixBogusBluetoothEndpoint(active: AudioEndpoint) {
        val available = controller.availableEndpointsState.value.second
        // Without a receiver there is nothing to fall back to, so the check ends before looking at
        // Bluetooth at all.
        val receiver = available.firstOrNull { it.type == AudioEndpoint.Type.Receiver }
            ?: return
        val hasRealBluetooth = available.any { it.type == AudioEndpoint.Type.Bluetooth }
        // Example: the active endpoint is synthetic Bluetooth with an id that is not in the list,
        // and the list holds another Bluetooth endpoint, so both flags are true and the switch
        // goes ahead.
        val isBogus = active.isSynthetic && active.type == AudioEndpoint.Type.Bluetooth &&
            available.none { it.id == active.id }
        if (!hasRealBluetooth || !isBogus) {
            return
        }
        controller.job.cancel()
        CallSessionController.log.warning(
            "Bug in telecom, current bluetooth endpoint %s is bogus, switching to receiver %s",
            active,
            receiver,
        )
        val result = controller.switchAudioEndpoint(receiver, 2.seconds)
        // Only Success and Error lead to a report; any other result is ignored.
        when (result) {
            is CallControlResult.Success -> {
                controller.trackingEventReporter.reportBugAutofixed(TelecomBugKind.UnknownBluetoothDeviceActive)
            }
            is CallControlResult.Error -> controller.trackingEventReporter.reportError(
                TelecomError(
                    CallControlResult.Error.TelecomBugAutofixFailed,
                    TelecomErrorSeverity.Warning,
                    controller.callAttributes.groupId,
                ),
            )
            else -> {}
        }
    }
}
