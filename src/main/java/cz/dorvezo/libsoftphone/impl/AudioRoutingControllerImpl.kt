package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.commons.Disposable
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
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
 * Each request is sent as an event on callManagerEvents from a coroutine in scope, so the calls
 * return before the event is handled.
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
     * Every read builds a new flow shared eagerly in scope for the scope's lifetime. It reads
     * false until the first strategy arrives.
     */
    override val isUsingCompatibilityAudioRouting: StateFlow<Boolean>
        get() = run {
            telecomStrategyController.currentTelecomStrategy.map { it.isCompatibilityRoutingActive }
        }.stateIn(scope, SharingStarted.Eagerly, false)

    override fun reloadAudioEndpoints() {
        scope.launch {
            callManagerEvents.send(AudioEndpointRepositoryApi.LoadAvailableEndpoints)
        }
    }

    override fun reloadAudioRecorderPermissions() {
        scope.launch {
            callManagerEvents.send(AudioRecordingRepositoryApi.InvalidateRecorderPermissions)
        }
    }

    override fun setCallAudioEndpoint(audioEndpoint: AudioEndpoint) {
        scope.launch {
            callManagerEvents.send(
                AudioEndpointRepositoryApi.SetCurrentEndpoint(
                    audioEndpoint = audioEndpoint,
                    whenNoActiveCalls = false,
                ),
            )
        }
    }

    override fun switchReportedCallsToCompatibilityAudioRouting() {
        scope.launch {
            callManagerEvents.send(AudioRoutingCompatibilityApi.AllowCompatibleAudioRoutingInCallSession)
        }
    }

    override fun testSystemAudioRoutingOnCurrentDevice(onResult: Consumer<AudioRoutingTestResult?>): Disposable {
        val job = scope.launch {
            // The hardware is released first so the test acquires it anew, and it is released
            // again after onResult has the results.
            voiceUnit.releaseAudioHardware()
            voiceUnit.ensureAudioHardwareAvailable()
            onResult.accept(voiceUnit.testRoutes())
            voiceUnit.releaseAudioHardware()
        }
        // Disposing cancels the test job.
        return Disposable.fromRunnable { job.cancel() }
    }
}
