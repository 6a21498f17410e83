/*
 * Collects the owner's isMonitoring flow with a ScreenOrientationCollector, then unregisters the
 * accelerometer whether collection ends normally, throws or is cancelled.
 */
package cz.dorvezo.libsoftphone.impl

class ProximityLockCollectionJob(private val owner: DisplayOrientationHandler) {

    suspend fun collectOrientation() {
            try {
                owner.isMonitoring.collect(ScreenOrientationCollector(owner))
            } finally {
                owner.proximityOrientationSensor.unregisterAccelerometer()
            }
    }
}
