/*
 * A suspending function object called for each remote telecom event on one reported group; it
 * turns the event into engine requests addressed by call id. It reads the group's call list once
 * per event, so a call that joins the group later gets only later events. An answer also records
 * its call type on the reported group before the engine hears of it.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.impl.ReportedGroup
import cz.dorvezo.libsoftphone.telecom.CallControlScope.RemoteCallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.DtmfControlEvent

/**
 * Hands what Telecom (or a connected device) asks of a reported group on to the engine: answer,
 * disconnect and silence (the engine's ignore) go to each call of the group, DTMF to its first
 * call, mute to the microphone. Hold and resume set the call's Telecom state (see
 * RemoteCallEventHandler); the engine takes no hold request.
 */
internal class RemoteCallControlEventHandler(
    private val group: AndroidCallRepository.Group,
    private val controller: TelecomCallController,
    private val reportedGroup: ReportedGroup,
) : suspend (RemoteCallControlEvent) -> Unit {
    override suspend fun invoke(event: RemoteCallControlEvent) {
        TelecomCallController.log.debug("Group ${group.id}: remote event $event")
        // A snapshot of the calls taken once; for an empty group, every branch sends nothing.
        val calls = group.calls.value
        when (event) {
            is RemoteCallControlEvent.OnAnswer -> {
                // Set before the engine requests go out, so the group's call type is updated even
                // if a send suspends or fails.
                reportedGroup.callType.value = event.callType
                calls.forEach { controller.engineCallControlEvents.send(CallControlEvent.AnswerCall(it.callObjectId, event.callType)) }
            }
            is RemoteCallControlEvent.OnDisconnect ->
                calls.forEach { controller.engineCallControlEvents.send(CallControlEvent.HangupCall(it.callObjectId)) }
            is RemoteCallControlEvent.DTMFEvent.PlayDigit ->
                calls.firstOrNull()?.let { controller.engineDtmfControlEvents.send(DtmfControlEvent.PlayDigit(it.callObjectId, event.digit)) }
            // Only the first call gets DTMF, so a group with several calls plays each digit once.
            RemoteCallControlEvent.DTMFEvent.Stop ->
                calls.firstOrNull()?.let { controller.engineDtmfControlEvents.send(DtmfControlEvent.Stop(it.callObjectId)) }
            RemoteCallControlEvent.OnSilence ->
                calls.forEach { controller.engineCallControlEvents.send(CallControlEvent.IgnoreCall(it.callObjectId)) }
            is RemoteCallControlEvent.MuteChanged -> controller.audioControls._mute.send(event.isMuted)
            else -> Unit
        }
    }
}
