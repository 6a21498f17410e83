/*
 * Exposes the device's phone call state as a state flow that starts at Idle. Both the callbacks
 * and the initial read in start go through CallStateMapper, and any code it maps to null leaves
 * the value unchanged. Without a telephony manager, start returns at once and the state stays
 * Idle.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.telephony.PhoneStateListener

import cz.dorvezo.libsoftphone.support.features.SystemFeatures

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class TelephonyCallStateListener : PhoneStateListener(), AppStateProvider {

    private val mutableState = MutableStateFlow(PhoneState.Idle)

    override val state: StateFlow<PhoneState> = mutableState.asStateFlow()

    override fun onCallStateChanged(callState: Int, incomingNumber: String?) {
        (CallStateMapper.map(callState)?:return).also {
            mutableState.value = it
        }
    }

    override suspend fun start(application: Application) {
        val telephonyManager =
            SystemFeatures.getTelephonyManager(application) ?: return // no telephony manager available

        try {
            telephonyManager.listen(this, LISTEN_CALL_STATE)
            telephonyManager.callState.let(CallStateMapper::map)?.let { mutableState.value = it }
            awaitCancellation()
        } finally {
            // awaitCancellation never returns normally, so this finally block is the path that
            // unregisters the listener once the coroutine is cancelled.
            telephonyManager.listen(this, LISTEN_NONE)
        }
    }
}
