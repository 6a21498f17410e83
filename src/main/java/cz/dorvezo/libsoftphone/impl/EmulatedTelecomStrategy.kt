/*
 * Emulates call handling instead of relying on the platform telecom stack. addCall runs each
 * call's setup in a coroutine on the shared scope, suspends until that setup reports completion,
 * then drops the call from emulatedCalls. updateAudioMode folds the states of all tracked calls
 * into one mode, ranking InCall over Ringing over Idle, and pushes it to AudioManager and to the
 * endpoint manager's focus handling. Endpoint lists and switching go to EmulatedCallAudioManager,
 * and four coroutines launched at construction run for as long as the scope lives.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt

import android.app.Application
import android.media.AudioManager
import android.os.Handler
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * A [TelecomStrategy] that emulates the telecom stack, driving the audio mode and the
 * audio endpoint routing of its emulated calls itself.
 */   internal class EmulatedTelecomStrategy(
    context: Application,
    private val _coroutineScope: CoroutineScope,
    internal val elevationStateManager: ElevationStateManagerKt,
    internal val audioEndpointFilter: WatchEndpointFilter,
) : TelecomStrategy {
    internal var selectedEndpoint: AudioEndpoint? = null
    /**
     * Null means no Bluetooth switch is pending; cancelPendingBluetoothSwitch resets it to null
     * after cancelling.
     */
    internal var bluetoothSwitchJob: Job? = null
    internal val emulatedCalls = MutableStateFlow<List<EmulatedCallControlScope>>(emptyList())
    internal val scope get() = _coroutineScope
    /**
     * Starts at 1; getAndIncrement gives each addCall a distinct id even when calls are added
     * concurrently.
     */
    private val callIdCounter = AtomicLong(1)
    internal val endpointManager = EmulatedCallAudioManager(context, _coroutineScope, audioEndpointFilter)
    /**
     * Written by updateAudioMode on every run, even when the mode is unchanged and the rest of
     * that method is skipped.
     */
    internal val audioModeState = MutableStateFlow(EmulatedAudioMode.Idle)
    internal val events = MutableSharedFlow<Unit>()

    internal val audioDeviceMonitor = VolumeObserver(context, Handler(context.mainLooper))

    internal val callStateMonitor = CallStateHolder(context, _coroutineScope)

    /**
     * Runs after every property above is initialized, so the launched coroutines never see an
     * unset field.
     */
    init {
        _coroutineScope.launch(block = CombinedStateCollector(this@EmulatedTelecomStrategy))
        _coroutineScope.launch { FlowCollectingSuspendLambda(this@EmulatedTelecomStrategy).collectRoutes() }
        _coroutineScope.launch { ChannelRelay(this@EmulatedTelecomStrategy).relay() }
        _coroutineScope.launch { RingingStateObserver(this@EmulatedTelecomStrategy).observe() }
    }

  override suspend fun addCall(
        attributes: TelecomStrategy.CallAttributes,
        block: CallControlScope.() -> Unit,
    ) {
        log.debug("Adding emulated call: %s", attributes.toString())

        // Suspends until [done] is completed, then forgets the call
        val done = CompletableDeferred<Unit>(coroutineContext.job)
        val callId = callIdCounter.getAndIncrement()
        // Setup runs on the strategy's scope rather than the caller's and receives done, whose
        // completion ends the wait below.
        _coroutineScope.launch(
            block = CallSetupCoroutine(callId, this@EmulatedTelecomStrategy, attributes, block, done)
        )
        // Because done is a child of the caller's job, cancelling the caller makes await throw;
        // the catch still removes the call and rethrows so the cancellation or failure propagates.
        try {
            done.await()
        } catch (e: Throwable) {
            removeEmulatedCall(callId)
            throw e
        }
        removeEmulatedCall(callId)
    }

    /**
     * No-op when the id is not tracked, for example if setup never added the call; otherwise the
     * call is cancelled before a new list without it is published.
     */
    private fun removeEmulatedCall(callId: Long) {
        val call = emulatedCalls.value.firstOrNull { it.callId == callId }
        if (call != null) {
            call.cancel()
            emulatedCalls.value = emulatedCalls.value - call
        }
    }

    override val availableStartingAudioEndpoints: StateFlow<List<AudioEndpoint>>
        get() = endpointManager.availableAudioEndpoints

    override fun registerWithTelecom(): TelecomStrategy.RegistrationResult =
        TelecomStrategy.RegistrationResult.Success

    override fun reloadAudioEndpoints() {
        AccLogHolder.log.info("Reloading audio endpoints")
        endpointManager.endpoints.reloadAudioEndpoints()
    }

    /**
     * Switches to [endpoint]. If a Bluetooth endpoint is available, first waits briefly and
     * skips the switch when the route has moved to Bluetooth in the meantime.
     */
    internal suspend fun switchToInitialEndpoint(endpoint: AudioEndpoint) {
        // Example: with a Bluetooth endpoint available, the switch waits 1000 ms, and if the
        // current endpoint is Bluetooth by then the requested endpoint is dropped. The delay is
        // cancellable, so cancelling the caller aborts the switch.
        if (endpointManager.availableAudioEndpoints.value.any { it.type == AudioEndpoint.Type.Bluetooth }) {
            delay(1000.milliseconds)
            val newActiveEndpoint = endpointManager.currentAudioEndpoint.value
            if (newActiveEndpoint?.type == AudioEndpoint.Type.Bluetooth) {
                log.debug("Audio endpoint switched to Bluetooth during initial delay, not switching to %s", endpoint)
                return
            }
        }
        // Either there is no bluetooth endpoint, or the route did not move to it during the delay.
        log.debug("Performing initial route switch to %s", endpoint)
        endpointManager.awaitEndpointChange(endpoint)
    }

    /** Derives the emulated audio mode from the states of the calls and applies it. */
    internal fun updateAudioMode() {
        // Example: one Ringing and one Inactive call give InCall, because Inactive counts as
        // active and active outranks ringing.
        var hasActive = false
        var hasRinging = false

        for (call in emulatedCalls.value) {
            when (call.callStateFlow.value) {
                TelecomCallState.Active, TelecomCallState.Inactive -> hasActive = true
                TelecomCallState.Ringing -> hasRinging = true
                else -> {}
            }
        }

        val newState = when {
            hasActive -> EmulatedAudioMode.InCall
            hasRinging -> EmulatedAudioMode.Ringing
            else -> EmulatedAudioMode.Idle
        }

        audioModeState.value = newState
        // Compared against focusState rather than audioModeState, so a repeat with the same mode
        // leaves the AudioManager mode and the focus job untouched.
        if (newState == endpointManager.focusState.value) return
        endpointManager.focusState.value = newState

        AccLogHolder.log.info("Emulator audio mode: %s", newState.name)

        // Set audio mode
        endpointManager.audioManager.mode = when (newState) {
            EmulatedAudioMode.Idle -> AudioManager.MODE_NORMAL
            EmulatedAudioMode.Ringing -> AudioManager.MODE_RINGTONE
            EmulatedAudioMode.InCall -> AudioManager.MODE_IN_COMMUNICATION
        }

        // Manage audio focus
        endpointManager.focusJob?.cancel()
        // The previous focus job is cancelled first so at most one runs; Idle leaves none.
        endpointManager.focusJob = when (newState) {
            EmulatedAudioMode.Idle -> null
            EmulatedAudioMode.Ringing, EmulatedAudioMode.InCall -> endpointManager.updateAudioFocus(newState)
        }
    }

    /**
     * No-op when nothing is pending; clearing the field after cancelling makes a second call do
     * nothing.
     */
    fun cancelPendingBluetoothSwitch() {
        bluetoothSwitchJob?.let { job ->
            log.debug("Cancelling pending auto-switch to Bluetooth endpoint")
            job.cancel()
            bluetoothSwitchJob = null
        }
    }

    companion object {
        val log = AudioLog.log
    }

}
