/*
 * Runs BluetoothScoRequester once the controller's call type is audio.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

private class BluetoothScoRequestStarter(
    private val controller: CallSessionController
) {
    /**
     * Suspends until waitForCallType returns.
     */
    suspend operator fun invoke() {
        // Waits for an audio call type, passing the same controller to the lambda.
        controller.waitForCallType(CallType.Audio, BluetoothScoRequester(controller))
    }
}
