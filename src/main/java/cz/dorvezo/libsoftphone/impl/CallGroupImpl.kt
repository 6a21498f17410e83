/*
 * Tracks a group of calls and derives one group-wide call state and one hold state from the
 * current states of its member calls. Both update methods read calls.value at the time they are
 * called, so they must be invoked again whenever membership or a member's state changes. A changed
 * group state is written to effectiveGroupState and then emitted on effectiveGroupStateChanges.
 * Equality and hashing use only id.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal class CallGroupImpl(
    internal val scope: CoroutineScope,
    override val id: String,
    override val calls: MutableStateFlow<List<CallImpl>>,
    override val effectiveGroupState: MutableStateFlow<Call.State>,
    override val effectiveGroupStateChanges: MutableSharedFlow<Call.State>,
    override val effectiveGroupHoldState: MutableStateFlow<Call.HoldStates>
) : AndroidCallRepository.Group {

    /**
     * An empty group gives Unknown and a single call gives its own state. With several calls, the
     * priority list wins first: for example [Unknown, Trying, Established] gives Established.
     */
    suspend fun updateEffectiveGroupState() {
        val groupedCalls = calls.value.map { it.callState.value }

        val effectiveState = when {
            groupedCalls.isEmpty() -> Call.State.Unknown
            groupedCalls.size == 1 -> groupedCalls.first()
            else -> {
                // Pick the first state, in priority order, that any call is in
                listOf(
                    Call.State.IncomingRinging,
                    Call.State.Established,
                    Call.State.IncomingTrying,
                    Call.State.IncomingAnswered,
                    Call.State.Trying,
                    Call.State.Ringing
                ).firstOrNull { it in groupedCalls }
                    ?: if (groupedCalls.all { it.isTerminal }) {
                        // When every call is terminal, the group takes the terminal state of the
                        // earliest call in the list.
                        groupedCalls.firstOrNull { it.isTerminal } ?: Call.State.Unknown
                    } else {
                        // Otherwise the first live, non-Unknown state is preferred, then any
                        // non-Unknown state.
                        groupedCalls.firstOrNull { it != Call.State.Unknown && !it.isTerminal }
                            ?: groupedCalls.firstOrNull { it != Call.State.Unknown }
                            ?: Call.State.Unknown
                    }
            }
        }

        // Only real changes are published, so listeners on the shared flow get no repeated states.
        if (effectiveGroupState.value != effectiveState) {
            // The state value is set before the emit, so a collector reacting to the change
            // already reads the new value.
            effectiveGroupState.value = effectiveState
            effectiveGroupStateChanges.emit(effectiveState)
        }
    }

    fun updateEffectiveGroupHoldState() {
        // The maximum uses HoldState's ordering, and a group with no calls falls back to None on
        // each side.
        val maxLocalHold = calls.value.map { it.holdState.value.local }.maxOrNull() ?: Call.HoldState.None
        val maxRemoteHold = calls.value.map { it.holdState.value.remote }.maxOrNull() ?: Call.HoldState.None

        effectiveGroupHoldState.value = Call.HoldStates.createFrom(
            maxLocalHold,
            maxRemoteHold
        )
    }

    /**
     * Two instances with the same id are equal even if their calls or states differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallGroupImpl) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "GroupImpl(id='$id', calls=${calls.value}, " +
                "effectiveGroupState=${effectiveGroupState.value})"
}
