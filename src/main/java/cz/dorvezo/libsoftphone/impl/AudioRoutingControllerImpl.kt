package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.support.InstanceHelpers
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each request is handed on (to the telecom strategy controller, the voice unit or, as an event, to
 * callManagerEvents) from a coroutine in scope or by a call that doesn't wait, so the calls return
 * before the request is handled.
 */
internal class AudioRoutingControllerImpl(
    _coroutineScope: CoroutineScope,
    _callManagerEvents: MutableStream<Any>,
    _voiceUnit: VoiceUnit,
    _telecomStrategyController: TelecomStrategyController,
    _volumeController: VolumeAndRingerMonitor,
) : InstanceHelpers {
    val scope: CoroutineScope = _coroutineScope
    val callManagerEvents: MutableStream<Any> = _callManagerEvents
    val voiceUnit: VoiceUnit = _voiceUnit
    val telecomStrategyController: TelecomStrategyController = _telecomStrategyController
    val volumeController: VolumeAndRingerMonitor = _volumeController

    /**
     * The device counts as muted when Do Not Disturb is on or the ringer mode is not normal.
     */
    override val isDeviceMuted: Boolean
        get() {
            val volumeController = this.volumeController
            // Do Not Disturb wins regardless of the ringer mode.
            if (volumeController.dndUtil.isDndOn(volumeController.context)) {
                return true
            }
            // Vibrate and silent ringer modes both mean the incoming call ringer produces no sound
            return volumeController.audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
        }

    /**
     * Built once, shared eagerly in scope for the scope's lifetime. It reads false until the first
     * strategy arrives.
     */
    override val isUsingCompatibilityAudioRouting: StateFlow<Boolean> =
        telecomStrategyController.currentTelecomStrategy.map { it == TelecomStrategyKind.Compatibility }
            .stateIn(scope, SharingStarted.Eagerly, false)

    override fun reloadAudioEndpoints() {
        telecomStrategyController.reloadAudioEndpoints()
    }

    override fun reloadAudioRecorderPermissions() {
        scope.launch(block = CommandSendingLambda(this))
    }

    override fun setCallAudioEndpoint(audioEndpoint: AudioEndpoint) {
        scope.launch {
            SetCallAudioEndpointSender(this@AudioRoutingControllerImpl, audioEndpoint).send()
        }
    }

    override fun switchReportedCallsToCompatibilityAudioRouting() {
        scope.launch {
            telecomStrategyController.switchReportedCallsToCompatibilityAudioRouting()
        }
    }

    override fun testSystemAudioRoutingOnCurrentDevice(onResult: Consumer<AudioRoutingTestResult?>): Disposable {
        val job = scope.launch {
            // The hardware is released first so the test acquires it anew, and it is released
            // again after onResult has the results.
            voiceUnit.releaseAudioHardware()
            voiceUnit.ensureAudioHardwareAvailable()
            try {
                AudioRoutingTestReporter(this@AudioRoutingControllerImpl, onResult).run()
            } finally {
                // Also when the test fails or the handle is disposed.
                voiceUnit.releaseAudioHardware()
            }
        }
        // Disposing cancels the test job.
        return Disposable.fromRunnable { job.cancel() }
    }
}
