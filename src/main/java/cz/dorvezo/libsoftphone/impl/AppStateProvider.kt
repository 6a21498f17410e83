package cz.dorvezo.libsoftphone.impl

import android.app.Application
import kotlinx.coroutines.flow.StateFlow

/**
 * Exposes the phone state as a StateFlow.
 */
interface AppStateProvider {
    /**
     * The phone state; a StateFlow replays its current value to new collectors.
     */
    val state: StateFlow<PhoneState>

    /**
     * Starts the provider for the supplied application.
     */
    suspend fun start(application: Application)
}
