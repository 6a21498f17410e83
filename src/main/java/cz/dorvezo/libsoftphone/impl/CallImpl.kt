package cz.dorvezo.libsoftphone.impl

import android.net.Uri
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.CallDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A call of the [AndroidCallRepository], identified by its [callObjectId].
 */
internal class CallImpl(
    internal val scope: CoroutineScope,
    /** The unique identifier for the call.
     *
     * @param callObjectId The call object ID.
     */
    override val callObjectId: CallObjectId,
    /** The direction of the call.
     *
     * @param direction The direction of the call.
     */
    override val direction: CallDirection,

    /** The call account id.
     *
     * @param accountId The account ID.
     */

    override val accountId: String,
    /**
     * The URI of the call.
     */
    override val uri: Uri,

    /**
     * The current state of the call.
     *
     * @param callState The state of the call.
     */

    override val callState: MutableStateFlow<Call.State>,
    override val callStateChanges: MutableSharedFlow<Call.State>,
    /**
     * Information about if and why the call was terminated.
     */
    override val terminationInfo: MutableStateFlow<AndroidCallRepository.Call.TerminationInfo?>,

    /**
     * The current hold state.
     *
     * @param holdState The hold state.
     */
    override val holdState: MutableStateFlow<Call.HoldStates>,
) : AndroidCallRepository.Call {
    /**
     * The change event is emitted only when the new state differs by identity, so setting the
     * current state again produces no event.
     */
    internal suspend fun setCallState(state: Call.State) {
        if (callState.value === state) {
            return
        }
        // The value is set before the emit, so collectors that read callState during the event
        // already see the new state.
        callState.value = state
        callStateChanges.emit(state)
    }

    /**
     * Equality and hash use only callObjectId, so two instances for the same call are equal even
     * when their states differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallImpl) return false
        if (callObjectId != other.callObjectId) return false

        return true
    }

    override fun hashCode(): Int {
        return callObjectId.hashCode()
    }

    override fun toString(): String {
        return "CallImpl(nativeCallEvent=$callObjectId, callState=${callState.value}, holdState=${holdState.value})"
    }
}
