/*
 * Registers one call group with Telecom once a call control scope exists. Invoking it with that
 * scope launches coroutines in the given scope that sync group state, call state, calls, audio
 * endpoints and group changes with Telecom. It then routes remote call control events to a handler
 * and finally adds the group to the controller's reported groups. A ReportedGroup bundling the
 * group, the control scope and a mutable call type is shared by the group-state collector, the
 * event handler and the reported list.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.repeatOn
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.RemoteCallControlEventHandler
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class GroupTelecomRegistrar(
    private val group: AndroidCallRepository.Group,
    private val attributes: TelecomStrategy.CallAttributes,
    private val scope: CoroutineScope,
    private val telecomStrategy: TelecomCallController,
    ) : (CallControlScope) -> Unit {

    override fun invoke(controlScope: CallControlScope) {
        reportToTelecom(controlScope)
    }

    fun reportToTelecom(controlScope: CallControlScope) {
        // The call type starts from attributes.callType but lives in a MutableStateFlow, so a
        // later change is seen by every holder of this ReportedGroup.
        val reportedGroup = ReportedGroup(group, controlScope, MutableStateFlow(attributes.callType))

        scope.launch { collectGroupState(group, controlScope, attributes, telecomStrategy, reportedGroup) }
        scope.launch { controlScope.callStateRepeat(group, telecomStrategy) }
        scope.launch { CallsCollector(group, telecomStrategy).collectCalls(this) }
        scope.launch { CurrentAudioEndpointCollector(controlScope, telecomStrategy).collect() }
        scope.launch { TelecomEndpointsRefresher(controlScope, telecomStrategy)() }
        scope.launch { GroupStateObserver(group, telecomStrategy).observe() }
        // Hold mirroring and the initial unmute run while the call is Active or Inactive (held).
        scope.launch {
            controlScope.callState.repeatOn(ActiveOrInactiveCallStatePredicate) {
                CallCoroutineLauncherLambda(group, controlScope, telecomStrategy)(this, controlScope.callState.value)
            }
        }

        controlScope.remoteCallControlEvents.receiveIn(
            scope,
            RemoteCallControlEventHandler(group, telecomStrategy, reportedGroup)
        )

        telecomStrategy.reportedGroups.value += reportedGroup

        with(CmiLogHolder.log) {
            debug("Group ${group.id} is now reported to Telecom")
        }
    }
}
