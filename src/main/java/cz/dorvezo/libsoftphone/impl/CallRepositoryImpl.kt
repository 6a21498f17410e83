/*
 * Holds observable lists of calls and call groups and applies call-change events from a stream to
 * them. Events are handed to a CallChangeHandler bound to this repository. Each on* handler looks
 * up its call or group by id and throws IllegalStateException when it is missing. It then updates
 * that object's state flows and recomputes the effective state or hold state of the affected
 * group. When a WebSocketClient updates, onUpdate starts reporters for both lists plus collectors
 * that recompute group states whenever a call's state or hold state changes.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Acts as both the repository and an UpdateListener, and receives incoming change events in
 * _coroutineScope.
 */
internal class CallRepositoryImpl(
    val _coroutineScope: CoroutineScope,
    events: ReceiveStream<CallRepositoryJni.CallChangeEvent, Unit>,
) : AndroidCallRepository, UpdateListener {

    /**
     * Handlers here assign a new list to these flows instead of mutating the old one, so the flows
     * emit and collectors see the change.
     */
    internal val _groups = MutableStateFlow(listOf<CallGroupImpl>())
    internal val _calls = MutableStateFlow(listOf<CallImpl>())
    override val groups: StateFlow<List<CallGroupImpl>> = _groups
    override val calls: StateFlow<List<CallImpl>> = _calls

    companion object {
        val log = CallsLog.log
    }

    init {
        events.receiveIn(_coroutineScope, CallChangeHandler(this))

    }

    internal suspend fun onCallRemoved(event: CallRepositoryJni.CallChangeEvent.CallRemoved) {
        val call = _calls.value.firstOrNull { it.callObjectId == event._callObjectId }
        checkNotNull(call) { "Call with id ${event._callObjectId} not found in calls list" }
        if (!call.callState.value.isTerminal()) {
            // A removed call must end up in a terminal state.
            call.setCallState(Call.State.Terminated)
        }

        // Filtering yields a new list, so collectLatest in onUpdate restarts its per-call
        // collectors without this call.
        _calls.value = _calls.value.filterNot { it.callObjectId == event._callObjectId }
        // Cancel the scope for the call to clean up the state flow collectors.
        call.scope.launch {
            call.scope.cancel()
        }
    }

    override fun getCallById(callObjectId: CallObjectId): AndroidCallRepository.Call? {
        return _calls.value.firstOrNull { it.callObjectId == callObjectId }
    }

    internal suspend fun onCallStateChanged(event: CallRepositoryJni.CallChangeEvent.CallStateChanged) {
        val call = _calls.value.firstOrNull { it.callObjectId == event._callObjectId }
        checkNotNull(call) { "Call with id ${event._callObjectId} not found in calls list" }
        // Only the terminal-to-non-terminal direction is rejected; a terminal-to-terminal change
        // or any change from a non-terminal state is applied.
        if (call.callState.value.isTerminal() && !event._state.isTerminal()) {
            // A call already in a terminal state does not go back to a non-terminal one.
            // Ignore this event.
            log.warning(
                "Received non-terminal state ${event._state} for call ${call.callObjectId} " +
                        "that is already in terminal state ${call.callState.value}, ignoring"
            )
            return
        }
        call.setCallState(event._state)

        // The group's effective state depends on the states of its calls.
        val group = findGroupContaining(event._callObjectId) ?: return
        group.updateEffectiveGroupState()
    }

    /**
     * Records only whether the call ended locally, and changes neither its callState nor any
     * group.
     */
    internal fun onCallEnded(event: CallRepositoryJni.CallChangeEvent.CallEnded) {
        val call = _calls.value.firstOrNull { it.callObjectId == event._callObjectId }
        checkNotNull(call) { "Call with id ${event._callObjectId} not found in calls list" }
        call.terminationInfo.value = AndroidCallRepository.Call.TerminationInfo(
            event._locally
        )
    }

    internal fun onCallHoldStateChanged(event: CallRepositoryJni.CallChangeEvent.CallHoldStateChanged) {
        val call = _calls.value.firstOrNull { it.callObjectId == event._callObjectId }
        checkNotNull(call) { "Call with id ${event._callObjectId} not found in calls list" }
        call.holdState.value = event._holdStates

        // Hold-state changes of ungrouped calls stop here.
        val group = findGroupContaining(event._callObjectId) ?: return
        group.updateEffectiveGroupHoldState()
    }

    internal suspend fun onGroupRemoved(event: CallRepositoryJni.CallChangeEvent.GroupRemoved) {
        // Groups are matched on the inner id of the event's group id.
        val group = _groups.value.firstOrNull { it.id == event._groupId.id }
            ?: throw IllegalStateException("Group with id ${event._groupId} not found in groups list")

        // The calls are terminated here but stay in the calls list, and only the group entry is
        // removed.
        for (callEntry in group.calls.value) {
            if (!callEntry.callState.value.isTerminal()) {
                // All calls of a removed group must end up in a terminal state.
                callEntry.setCallState(Call.State.Terminated)
            }
        }

        _groups.value = _groups.value.filterNot { it.id == event._groupId.id }
        // Cancel the scope for the group to clean up the state flow collectors.
        group.scope.launch { group.scope.cancel() }
    }

    internal suspend fun onGroupGotNewCall(event: CallRepositoryJni.CallChangeEvent.GroupGotNewCall) {
        // Both the call and the group are looked up before anything changes, so a missing one
        // leaves the group untouched.
        val call = _calls.value.firstOrNull { it.callObjectId == event._callObjectId }
            ?: throw IllegalStateException("Call with id ${event._callObjectId} not found in calls list")
        val group = _groups.value.firstOrNull { it.id == event._groupId.id }
            ?: throw IllegalStateException("Group with id ${event._groupId} not found in groups list")

        // No duplicate check is made, so a repeated event adds the same call to the group a second
        // time.
        group.calls.value += call
        // Both effective states are recomputed because the added call can change either of them.
        group.updateEffectiveGroupState()
        group.updateEffectiveGroupHoldState()
    }

    internal suspend fun onGroupLostCall(event: CallRepositoryJni.CallChangeEvent.GroupLostCall) {
        val group = _groups.value.firstOrNull { it.id == event._groupId.id }
            ?: throw IllegalStateException("Group with id ${event._groupId} not found in groups list")
        // The call is not looked up in the calls list, and an id not in the group leaves the list
        // unchanged but still triggers recomputation.
        group.calls.value =
            group.calls.value.filterNot { it.callObjectId == event._callObjectId }

        group.updateEffectiveGroupState()
        group.updateEffectiveGroupHoldState()
    }

    /**
     * Returns the first group whose calls include the id, or null when none does.
     */
    private fun findGroupContaining(callObjectId: CallObjectId): CallGroupImpl? =
        _groups.value.find { group ->
            group.calls.value.any { call ->
                call.callObjectId == callObjectId
            }
        }

    override fun WebSocketClient.onUpdate() {
        launch(block = CallsListReporter(this@CallRepositoryImpl, this))
        launch(block = GroupsListReporter(this@CallRepositoryImpl, this))
        // Keep the effective states of the groups in sync with the states of their calls. Each
        // list's collectors run in its own scope, so the next list cancels them.
        launch {
            calls.collectLatest { calls ->
                coroutineScope {
                    calls.forEach { call ->
                        launch {
                            call.callState.collectLatest {
                                // The group is looked up at each change instead of being captured
                                // once, so a call that moved between groups updates its current
                                // group.
                                val group = _groups.value.firstOrNull { group ->
                                    group.calls.value.any { it.callObjectId == call.callObjectId }
                                }
                                group?.updateEffectiveGroupState()
                            }
                        }
                    }
                }
            }
        }
        launch {
            // This collector reads _calls while the one above reads calls, but both refer to the
            // same flow and so see the same lists.
            _calls.collectLatest { calls ->
                coroutineScope {
                    calls.forEach { call ->
                        launch {
                            call.holdState.collectLatest {
                                val group = _groups.value.firstOrNull { group ->
                                    group.calls.value.any { it.callObjectId == call.callObjectId }
                                }
                                group?.updateEffectiveGroupHoldState()
                            }
                        }
                    }
                }
            }
        }
    }
}
