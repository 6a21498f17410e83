/*
 * Drives the audio hardware for calls. Native's bridge mode changes go to AudioModeChangeHandler,
 * which queues recorder requests and player events on this object's channels. RecorderControlLoop
 * and PlayerStateObserver consume those channels. Endpoint changes from the repository are
 * collected and sent to native through the inherited bridge. Audio focus and the communication
 * mode are taken and given back as a pair, guarded by focusRequest. All loops run in the given
 * scope and stop with it.
 */
package cz.dorvezo.libsoftphone.audio.voiceunit

import android.Manifest
import android.app.Application
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.core.content.ContextCompat
import cz.dorvezo.ali.Log
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.impl.AbandonAudioFocusAction
import cz.dorvezo.libsoftphone.impl.AudioModeChangeHandler
import cz.dorvezo.libsoftphone.impl.AudioModeWaitJob
import cz.dorvezo.libsoftphone.impl.AudioUiLog
import cz.dorvezo.libsoftphone.impl.RecorderRequest
import cz.dorvezo.libsoftphone.impl.MicrophonePermissionFunction
import cz.dorvezo.libsoftphone.impl.PlayerStateObserver
import cz.dorvezo.libsoftphone.impl.PrivilegedAcquirer
import cz.dorvezo.libsoftphone.impl.RecordAudioPermissionManager
import cz.dorvezo.libsoftphone.impl.RecorderControlLoop
import cz.dorvezo.libsoftphone.impl.StreamKind
import cz.dorvezo.libsoftphone.impl.TelecomEventRelay
import cz.dorvezo.libsoftphone.impl.TelemetryPort
import cz.dorvezo.libsoftphone.impl.collectAudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The audio hardware side of calls. Native reports what the audio bridge does; each mode queues
 * a recorder request that [RecorderControlLoop] turns into starting (after the microphone
 * permission, privilege, app-op and recording checks) or stopping the recorder. The current
 * audio endpoint is passed on to native as a route change.
 */
class VoiceUnit internal constructor(
    application: Application,
    internal val scope: CoroutineScope,
    privilegedManagerHolder: PrivilegedAcquirer,
    private val telecomEventRelay: TelecomEventRelay,
    audioJni: AudioJni,
    audioEndpointRepository: AudioEndpointRepository,
) : VoiceUnitRouteHandler(audioJni), VoiceUnitController {
    /**
     * The non-null assertion makes construction throw when the system returns no AudioManager.
     */
    val audioManager: AudioManager = ContextCompat.getSystemService(application, AudioManager::class.java)!!

    /**
     * Unlimited capacity means sends never suspend and no recorder request is dropped, so every
     * start and stop reaches the control loop in order.
     */
    override val recorderRequests = Channel<RecorderRequest>(Channel.UNLIMITED)

    // Only the latest event is kept for the player.
    override val eventChannel = Channel<TelemetryPort>(Channel.CONFLATED)

    /**
     * Exposes the same channel, typed for reading only, so outside readers cannot send.
     */
    val recorderEvents: ReceiveChannel<RecorderRequest> get() = recorderRequests
    /**
     * Reading only, like recorderEvents. This channel is conflated, so a slow reader sees just the
     * newest event.
     */
    val playerEvents: ReceiveChannel<TelemetryPort> get() = eventChannel

    /**
     * Receives the voice unit bridge, so it can ask native to start or stop the recorder after its
     * checks. It also receives this object, through MicrophonePermissionFunction, for the
     * permission request.
     */
    internal val recordAudioPermissionManager = RecordAudioPermissionManager(
        application,
        scope,
        privilegedManagerHolder,
        MicrophonePermissionFunction(this),
        audioJni._voiceUnit,
    )

    /**
     * Non-null exactly while this object holds audio focus. It makes ensureAudioHardwareAvailable
     * and releaseAudioHardware each act only once per acquire and release cycle.
     */
    private var focusRequest: AudioFocusRequest? = null

    init {
        // Registers the handler for native mode changes before the loops that read what it queues
        // are launched.
        audioJni._voiceUnit._bridgeControllerModeChanged.receiveIn(scope, AudioModeChangeHandler(this))
        // Launches the loop that turns queued recorder requests into starting or stopping the
        // recorder.
        scope.launch(block = RecorderControlLoop(this))
        scope.launch { PlayerStateObserver(this@VoiceUnit).observe() }
        scope.launch { collectAudioEndpoint(audioEndpointRepository, this@VoiceUnit) }
    }

    /** Asks the app, through its observer, for the RECORD_AUDIO permission. */
    suspend fun requestMicrophonePermission(): Boolean =
        telecomEventRelay.runRequest(Manifest.permission.RECORD_AUDIO)

    /** True once the audio mode is one of [modes], false when it doesn't get there in time. */
    suspend fun awaitModes(modes: Set<Int>): Boolean =
        withTimeoutOrNull(MODE_TIMEOUT) {
            // The mode is read only when this state emits. If no emission finds the mode in modes
            // within MODE_TIMEOUT, withTimeoutOrNull gives null, and the method returns false.
            recordAudioPermissionManager.audioPermissionHelper.state.first { audioManager.mode in modes }
        } != null

    /** Takes audio focus for voice communication and waits for the in-call audio mode. */
    suspend fun ensureAudioHardwareAvailable() {
        // A repeated call returns at once until releaseAudioHardware clears focusRequest.
        if (focusRequest != null) return
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build()
            )
            .build()
        // Stored before focus is requested, so a second call made meanwhile returns at the guard.
        focusRequest = request
        log.info("Acquiring audio hardware")
        audioManager.requestAudioFocus(request)
        // The mode is switched before AudioModeWaitJob runs, so the job has a mode change to wait
        // for.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        AudioModeWaitJob(this, StreamKind.Call).run()
    }

    /** Gives the audio mode and focus taken by [ensureAudioHardwareAvailable] back. */
    suspend fun releaseAudioHardware() {
        // When no focus is held, the method does nothing.
        val request = focusRequest ?: return
        // Cleared first, so a second release made meanwhile returns at the guard above.
        focusRequest = null
        log.info("Releasing audio hardware")
        // Mode goes back to normal before focus is abandoned, the reverse of the acquire order.
        audioManager.mode = AudioManager.MODE_NORMAL
        AbandonAudioFocusAction(this, request)()
    }

    companion object {
        val log: Log = AudioUiLog.log
        /**
         * Bounds how long awaitModes waits for the audio mode to change.
         */
        private val MODE_TIMEOUT = 2.seconds
    }
}
