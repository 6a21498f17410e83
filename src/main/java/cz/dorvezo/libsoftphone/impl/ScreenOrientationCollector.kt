/*
 * Turns each emitted boolean into an accelerometer switch on the owner's proximity orientation
 * sensor. True registers it and false unregisters it, after logging the value.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

internal class ScreenOrientationCollector(private val owner: DisplayOrientationHandler) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onWatchScreenOrientation(value)
    }

    /**
     * The previous value is not tracked, so a repeated value repeats the register or unregister
     * call.
     */
    private fun onWatchScreenOrientation(watch: Boolean) {
        DisplayOrientationHandler.log.debug("watchScreenOrientation = $watch")
        if (watch) {
            owner.proximityOrientationSensor.registerAccelerometer()
        } else {
            owner.proximityOrientationSensor.unregisterAccelerometer()
        }
    }
}
