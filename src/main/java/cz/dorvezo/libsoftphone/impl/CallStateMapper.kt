/*
 * Turns TelephonyManager's integer call states into PhoneState values.
 */
package cz.dorvezo.libsoftphone.impl

import android.telephony.TelephonyManager

/** Maps TelephonyManager's call states to [PhoneState]; null for a state it doesn't know. */
internal object CallStateMapper {
    /**
     * Example: CALL_STATE_RINGING gives Ringing; any other integer gives null, which callers must
     * handle.
     */
    fun map(callState: Int): PhoneState? = when (callState) {
        TelephonyManager.CALL_STATE_IDLE -> PhoneState.Idle
        TelephonyManager.CALL_STATE_RINGING -> PhoneState.Ringing
        TelephonyManager.CALL_STATE_OFFHOOK -> PhoneState.OffHook
        else -> null
    }
}
