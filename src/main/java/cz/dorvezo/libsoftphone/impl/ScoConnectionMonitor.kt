/*
 * Tracks the SCO call connection state. It owns an SCO broadcast receiver and a state flow that
 * starts Disconnected. On construction it launches AudioRouteInitializer and ScoStateMonitor in
 * the given scope, and each of them is handed this monitor.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ScoConnectionMonitor(
    context: Application,
    coroutineScope: CoroutineScope,
    audioManager: AudioManager
) {
    companion object
    val connectionStore = ScoAudioStateReceiver()
    /**
     * Starts Disconnected; state exposes it read-only.
     */
    val stateFlow = MutableStateFlow(CallConnectionState.Disconnected)
    /**
     * The same object as stateFlow, typed read-only for outside readers.
     */
    val state: StateFlow<CallConnectionState> = stateFlow
    init {
        // connectionStore and stateFlow are declared above init, so both are set before these
        // coroutines can see this.
        coroutineScope.launch(block = AudioRouteInitializer(this, context, audioManager))
        coroutineScope.launch(block = ScoStateMonitor(this))
    }
}
