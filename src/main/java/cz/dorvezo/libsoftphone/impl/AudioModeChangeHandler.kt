package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.rtp.BridgeControllerMode
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitController

internal class AudioModeChangeHandler(
    private val owner: VoiceUnitController
) : suspend (BridgeControllerMode) -> Unit {
    override suspend fun invoke(mode: BridgeControllerMode) {
        AudioUiLog.log.info("Audio mode changed %s", mode)
        // Channel sends suspend, so each recorder request and event is queued in order. Record and
        // Idle queue the no-op event before the request, while the other modes send the request
        // first.
        when (mode) {
            BridgeControllerMode.DTMF -> {
                owner.recorderRequests.send(RecorderStopRequest.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.DTMF))
            }

            BridgeControllerMode.Call -> {
                owner.recorderRequests.send(RecorderStartRequest.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Call))
            }

            // Ringing remotely still starts a Call stream but stops the recorder. Only
            // Call and Record start it.
            BridgeControllerMode.CallRingingRemotely -> {
                owner.recorderRequests.send(RecorderStopRequest.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Call))
            }

            BridgeControllerMode.Record -> {
                owner.eventChannel.send(NoOpTelemetry.INSTANCE)
                owner.recorderRequests.send(RecorderStartRequest.INSTANCE)
            }

            BridgeControllerMode.Playback -> {
                owner.recorderRequests.send(RecorderStopRequest.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Media))
            }

            BridgeControllerMode.Idle -> {
                owner.eventChannel.send(NoOpTelemetry.INSTANCE)
                owner.recorderRequests.send(RecorderStopRequest.INSTANCE)
            }

        }
    }
}
