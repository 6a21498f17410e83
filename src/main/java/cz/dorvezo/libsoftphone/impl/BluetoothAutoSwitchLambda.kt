package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal class BluetoothAutoSwitchLambda(
    private val endpoint: AudioEndpoint,
    private val controller: EmulatedTelecomStrategy,
) {
    private companion object {
        /**
         * The maximum number of retries for the automatic switch to Bluetooth endpoint.
         */
        const val MAX_RETRIES = 5

        /**
         * The delay between retries for the automatic switch to Bluetooth endpoint.
         */
        val RETRY_DELAY = 1.seconds
    }

    /**
     * Requests the Bluetooth endpoint, retrying after a delay until it succeeds or the retries run out.
     */
    suspend fun start() {
        EmulatedTelecomStrategy.log.debug("Starting auto-switch to Bluetooth endpoint: %s", endpoint)
        // The first attempt runs without delay, and retry counts only the later attempts.
        var retry = 0
        if (controller.endpointManager.awaitEndpointChange(endpoint)) {
            return
        }

        while (true) {
            retry++

            if (retry > BluetoothAutoSwitchLambda.MAX_RETRIES) {
                EmulatedTelecomStrategy.log.warning(
                    "Auto-switch to Bluetooth endpoint %s failed after %d attempts, giving up",
                    endpoint,
                    retry,
                )
                // The pending switch is cancelled only once every attempt has failed; a success
                // returns without touching it.
                controller.cancelPendingBluetoothSwitch()
                break
            }
            EmulatedTelecomStrategy.log.debug(
                "Request to switch to %s failed; earbuds must likely not in the ear yet, retrying...",
                endpoint,
            )
            delay(BluetoothAutoSwitchLambda.RETRY_DELAY)

            if (controller.endpointManager.awaitEndpointChange(endpoint)) {
                return
            }
        }
    }
}
