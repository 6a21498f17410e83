/*
 * Feeds display-down states into a cheek rejection collector until the flow ends, fails or is
 * cancelled. After that, the finally block unregisters the accelerometer.
 */
package cz.dorvezo.libsoftphone.impl

internal class StateCollectAction(
    private val handler: DisplayOrientationHandler,
) {
    suspend operator fun invoke() {
        try {
            handler.isDisplayDown.collect(CheekRejectionCollector(handler))
        } finally {
            handler.proximityOrientationSensor.unregisterAccelerometer()
        }
    }
}
