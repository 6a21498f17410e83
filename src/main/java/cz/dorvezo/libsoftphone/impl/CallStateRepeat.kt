/*
 * Reports a call group's state to the telecom controller through repeatOn on the call state, with
 * I/O failures logged instead of thrown.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOn
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal suspend fun CallControlScope.callStateRepeat(group: AndroidCallRepository.Group, delegate: TelecomCallController) {
    // isActive is the condition given to repeatOn for sending group updates.
    callState.repeatOn({ it.isActive() }) {
        // The IOException is caught here, so it never reaches repeatOn.
        catchIo { delegate.callStateUpdated(group) }
    }
}

/** Runs [block], logging an IOException from the engine instead of passing it on. */
private inline fun catchIo(block: () -> Unit) {
    try {
        block()
    } catch (e: java.io.IOException) {
        // Logs and returns normally; exceptions other than IOException still propagate.
        TelecomCallController.log.warning("Call state update failed: %s", e)
    }
}
