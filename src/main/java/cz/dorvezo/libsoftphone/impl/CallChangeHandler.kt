/*
 * Dispatches each call-change event from the native repository: call and group creation build new
 * objects here, removals and state or hold changes go to the repository, and a total wipe shuts
 * everything down. Each new call or group gets its own scope, and coroutines launched there keep
 * its flows in sync with later events. The repository's calls and groups lists are replaced with
 * new lists rather than mutated.
 */
package cz.dorvezo.libsoftphone.impl

import android.net.Uri

import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

private const val UNKNOWN_TEL_URI_SCHEME = "tel:unknown"

/**
 * Routes an incoming [CallRepositoryJni.CallChangeEvent] to the matching [CallRepositoryImpl] handler.
 *
 * [CallRepositoryJni.CallChangeEvent.CallAdded],
 * [CallRepositoryJni.CallChangeEvent.GroupCreated] and
 * [CallRepositoryJni.CallChangeEvent.EverythingGone] are handled inline.
 */
internal class CallChangeHandler(private val repository: CallRepositoryImpl) :
  suspend (CallRepositoryJni.CallChangeEvent) -> Unit {
  override suspend operator fun invoke(event: CallRepositoryJni.CallChangeEvent) {
    CallRepositoryImpl.log.debug("Notifying change: $event")
    when (event) {
      is CallRepositoryJni.CallChangeEvent.CallAdded -> {
        // Adding a parentless Job replaces the repository's Job in the context, so this call's
        // coroutines are stopped through its own scope, not by cancelling the repository scope.
        val scope = CoroutineScope(repository._coroutineScope.coroutineContext + Job())
        // Normalize the remote address into a tel: URI, falling back to an unknown number
        val uri = event._uri?.let { raw ->
          val parsed = Uri.parse(raw)
          // Example: raw "sip:100@host#x" gives scheme-specific part "100@host" and fragment "x",
          // rebuilt as a tel URI; a null raw address yields tel:unknown instead.
          Uri.fromParts("tel", parsed.schemeSpecificPart, parsed.fragment)
        } ?: Uri.parse(UNKNOWN_TEL_URI_SCHEME)
        val call = CallImpl(
          scope,
          event._callObjectId,
          event._direction,
          event._account,
          uri,
          MutableStateFlow(Call.State.Unknown),
          MutableSharedFlow(),
          MutableStateFlow(null),
          MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
        )
        // The three tasks run concurrently in the call's scope; launching them does not wait for
        // any of them.
        scope.launch(block = CallStateUpdater(call))
        scope.launch { CallScopeLifecycle(call).run() }
        scope.launch(block = CallHoldStatesUpdater(call))
        // The read of calls and the write of the new list are separate steps, with the new call
        // appended at the end.
        repository._calls.value = repository.calls.value + call
      }
      is CallRepositoryJni.CallChangeEvent.CallRemoved -> repository.onCallRemoved(event)
      is CallRepositoryJni.CallChangeEvent.CallStateChanged -> repository.onCallStateChanged(event)
      is CallRepositoryJni.CallChangeEvent.CallEnded -> repository.onCallEnded(event)
      is CallRepositoryJni.CallChangeEvent.CallHoldStateChanged -> repository.onCallHoldStateChanged(event)
      is CallRepositoryJni.CallChangeEvent.GroupCreated -> {
        // Same independent scope as for an added call; this group's shared flow replays its latest
        // value to new collectors, unlike the call's, which replays none.
        val scope = CoroutineScope(repository._coroutineScope.coroutineContext + Job())
        val group = CallGroupImpl(
          scope,
          event._groupId.id,
          MutableStateFlow(emptyList()),
          MutableStateFlow(Call.State.Unknown),
          MutableSharedFlow(replay = 1),
          MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
        )
        // Four concurrent tasks in the group's scope, each given the creation event.
        scope.launch(block = GroupCreatedTask(event))
        scope.launch(block = GroupCallsUpdater(group, event))
        scope.launch(block = GroupStateUpdater(group, event))
        scope.launch(block = GroupHoldStatesUpdater(group, event))
        repository._groups.value = repository.groups.value + group
      }
      is CallRepositoryJni.CallChangeEvent.GroupRemoved -> repository.onGroupRemoved(event)
      is CallRepositoryJni.CallChangeEvent.GroupGotNewCall -> repository.onGroupGotNewCall(event)
      is CallRepositoryJni.CallChangeEvent.GroupLostCall -> repository.onGroupLostCall(event)
      is CallRepositoryJni.CallChangeEvent.EverythingGone -> {
        // Every group and call is shut down by a task launched in its own scope; the lists are
        // then cleared at once, without waiting for those tasks to finish.
        for (group in repository.groups.value) {
          group.scope.launch(block = CancelScopeLambda(group))
        }
        for (call in repository.calls.value) {
          call.scope.launch(block = CallShutdown(call))
        }
        repository._calls.value = emptyList()
        repository._groups.value = emptyList()
      }
    }
  }
}
