package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.rtp.BridgeControllerMode
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitController

internal class AudioModeChangeHandler(
    private val owner: VoiceUnitController
) : suspend (BridgeControllerMode) -> Unit {
    override suspend fun invoke(mode: BridgeControllerMode) {
        AudioUiLog.log.info("Audio mode changed %s", mode)
        // Channel sends suspend, so each strategy and event is queued in order. Record and Idle
        // queue the no-op event before the strategy, while the other modes send the strategy
        // first.
        when (mode) {
            BridgeControllerMode.DTMF -> {
                owner.strategyChannel.send(DefaultStrategy.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.DTMF))
            }

            BridgeControllerMode.Call -> {
                owner.strategyChannel.send(CompatibilityStrategy.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Call))
            }

            // Ringing remotely still starts a Call stream but keeps the default strategy. Only
            // Call and Record select compatibility.
            BridgeControllerMode.CallRingingRemotely -> {
                owner.strategyChannel.send(DefaultStrategy.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Call))
            }

            BridgeControllerMode.Record -> {
                owner.eventChannel.send(NoOpTelemetry.INSTANCE)
                owner.strategyChannel.send(CompatibilityStrategy.INSTANCE)
            }

            BridgeControllerMode.Playback -> {
                owner.strategyChannel.send(DefaultStrategy.INSTANCE)
                owner.eventChannel.send(StartEvent(StreamKind.Media))
            }

            BridgeControllerMode.Idle -> {
                owner.eventChannel.send(NoOpTelemetry.INSTANCE)
                owner.strategyChannel.send(DefaultStrategy.INSTANCE)
            }

        }
    }
}
