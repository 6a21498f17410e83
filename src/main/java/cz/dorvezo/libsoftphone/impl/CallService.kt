/*
 * Records that phone-state monitoring ended and which state the holder keeps.
 */
package cz.dorvezo.libsoftphone.impl

import android.content.Context

/**
 * Reached by [CallStateHolder] once its phone-state provider has stopped (no telephony, no
 * READ_PHONE_STATE, or no provider): the holder keeps its last state, Idle when none was reported.
 */
internal object CallService {
    /**
     * Only logs; nothing is started and the holder's state is left unchanged.
     */
    fun start(context: Context, holder: CallStateHolder) {
        AudioLog.log.info("Phone state monitoring stopped, GSM call state stays %s", holder.stateFlow.value)
    }
}
