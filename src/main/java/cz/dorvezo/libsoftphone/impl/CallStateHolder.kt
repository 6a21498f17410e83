/*
 * Holds the phone state as a flow that starts at Idle. On construction it launches a coroutine
 * that initializes audio and then starts CallService.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CallStateHolder(
    context: Application,
    coroutineScope: CoroutineScope
) {
    /**
     * Internal code writes this state, while outside callers only get the read-only view below.
     */
    @JvmField internal val state = MutableStateFlow<PhoneState>(PhoneState.Idle)
    public val stateFlow: StateFlow<PhoneState> = state.asStateFlow()

    init {
        coroutineScope.launch {
            try {
                InitializeAudioSuspendLambda(this, context, this@CallStateHolder).initialize()
                CallService.start(context, this@CallStateHolder)
            } finally {
                // Runs whether the steps above succeed or throw, and cancels the launched
                // coroutine's own job.
                this.cancel()
            }
        }
    }
}
