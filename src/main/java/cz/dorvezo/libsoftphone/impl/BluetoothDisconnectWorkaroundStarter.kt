/*
 * Starts the Bluetooth-disconnect handling: once the controller reports an audio call, each
 * available-endpoints pair goes to BluetoothDisconnectCollector.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

/**
 * Collects the available endpoints state for the audio call type.
 */
internal class BluetoothDisconnectWorkaroundStarter(
    private val owner: CallSessionController,
) {
    /**
     * Suspends for as long as waitForCallType keeps its block running.
     */
    suspend operator fun invoke() {
        // Collection runs inside the block given to waitForCallType for CallType.Audio.
        owner.waitForCallType(CallType.Audio) {
            owner.availableEndpointsState.collect(BluetoothDisconnectCollector(owner))
        }
    }
}
