/*
 * Turns cheek-rejection flags into proximity wake-lock changes on the owner's sensor: true
 * acquires the lock at most once, and false hands release to disableProximityLock.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

class CheekRejectionCollector(private val owner: DisplayOrientationHandler) : FlowCollector<Boolean> {

    fun onCheekRejectionChanged(isRejecting: Boolean) {
        TelecomCsciLogHolder.log.debug("cheekRejection = $isRejecting")
        if (isRejecting) {
            with(owner.proximityOrientationSensor) {
                // The flag and the isHeld check together prevent a second acquire; a null wake
                // lock makes isHeld null, which is not false, so nothing is acquired.
                if (!proximityLockHeld && proximityWakeLock?.isHeld == false) {
                    ProximityOrientationSensor.log.info("Enable proximity lock")
                    proximityLockHeld = true
                    proximityWakeLock?.acquire()
                }
            }
        } else {
            owner.proximityOrientationSensor.disableProximityLock()
        }
    }

    override suspend fun emit(value: Boolean) {
        onCheekRejectionChanged(value)
    }
}
