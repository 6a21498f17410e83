package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

class CheekRejectionCollector(private val owner: DisplayOrientationHandler) : FlowCollector<Boolean> {

    fun onCheekRejectionChanged(isRejecting: Boolean) {
        TelecomCsciLogHolder.log.debug("cheekRejection = $isRejecting")
        if (isRejecting) {
            with(owner.orientationSensor) {
                // Acquire only once: the flag and isHeld check prevent double acquisition, and a
                // null wake lock leaves the flag unset.
                if (!isProximityLockHeld && proximityWakeLock?.isHeld == false) {
                    ProximityOrientationSensor.log.info("Enable proximity lock")
                    isProximityLockHeld = true
                    proximityWakeLock?.acquire()
                }
            }
        } else {
            owner.orientationSensor.disableProximityLock()
        }
    }

    override suspend fun emit(value: Boolean) {
        onCheekRejectionChanged(value)
    }
}
