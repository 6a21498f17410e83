/*
 * Tracks the phone's call state as a StateFlow that starts at Idle. start seeds the flow from the
 * TelephonyManager and registers this object as a TelephonyCallback delivering on the IO
 * dispatcher. It then suspends until cancelled, so the calling coroutine decides how long
 * monitoring lasts. Both the seed and later callbacks pass through CallStateMapper, and a state it
 * maps to null leaves the flow unchanged.
 */
package cz.dorvezo.libsoftphone.impl

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.telephony.TelephonyCallback
import androidx.core.content.ContextCompat
import cz.dorvezo.libsoftphone.support.features.SystemFeatures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Monitors the telephony call state using the [TelephonyCallback] API.
 */
class CallStateMonitor : TelephonyCallback(), TelephonyCallback.CallStateListener, AppStateProvider {
    private val mutableCallState = MutableStateFlow<PhoneState>(PhoneState.Idle)
    private val callState = mutableCallState.asStateFlow()

    override val state: StateFlow<PhoneState> = callState

    override fun onCallStateChanged(state: Int) {
        CallStateMapper.map(state)?.let { mutableCallState.value = it }
    }

    override suspend fun start(application: Application) {
        try {
            // With no telephony manager, start returns at once and the finally block still runs.
            val telephonyManager =
                SystemFeatures.getTelephonyManager(application) ?: return
            // Without READ_PHONE_STATE, registration is skipped and start returns immediately,
            // leaving the state at Idle or its last value.
            if (ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Seed the flow with the current call state before registering the callback.
                @Suppress("DEPRECATION")
                CallStateMapper.map(telephonyManager.callState)?.let { mutableCallState.value = it }
                telephonyManager.registerTelephonyCallback(
                    Dispatchers.IO.asExecutor(),
                    this,
                )
                // Suspend until cancelled; the callback is unregistered in finally
                awaitCancellation()
            }
        } finally {
            // The manager is fetched again because the try-scoped value is not visible here; this
            // also runs on the early-return paths.
            SystemFeatures.getTelephonyManager(application)?.unregisterTelephonyCallback(this)
        }
    }
}
