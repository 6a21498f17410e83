/*
 * Tracks the call audio route across receiver, speaker and a Bluetooth SCO endpoint, and publishes
 * both the list of choices and the active endpoint as flows. switchAudioEndpoint sets the
 * speakerphone flag and the SCO link on the AudioManager, then calls reloadAudioEndpoints. That
 * method rebuilds the list and derives the current endpoint from AudioManager state plus
 * requestedEndpoint. The coroutines launched at construction share one route receiver and one
 * device observer, and several of them are handed this manager.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import cz.dorvezo.commons.audio.AudioDeviceSinkObserver
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointImpl.BackingObject.BackingLegacyType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class AudioEndpointManager(
    context: Application,
    private val _coroutineScope: CoroutineScope,
    private val _audioManager: AudioManager,
    private val _audioEndpointFilter: WatchEndpointFilter,
) : AudioEndpointService {
    companion object {
        val log = AudioLog.log
    }

    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>> get() = availableEndpoints
    /**
     * Returns the same MutableStateFlow as currentEndpointFlow, so a value written here directly
     * is replaced on the next reloadAudioEndpoints.
     */
    override val currentAudioEndpoint: MutableStateFlow<AudioEndpoint?> get() = currentEndpoint

    val audioManager: AudioManager get() = _audioManager

    val deviceManager = ScoConnectionMonitor(context, _coroutineScope, _audioManager)

    /**
     * Set by switchAudioEndpoint for speaker and non-Bluetooth choices and cleared at its start;
     * reloadAudioEndpoints prefers it over the speakerphone flag but not over an active SCO link.
     */
    var requestedEndpoint: AudioEndpoint? = null
    /**
     * Listed only when the AudioManager reports SCO available off call, and chosen as current only
     * while SCO is on.
     */
    var bluetoothEndpoint: AudioEndpoint? = null

    val currentEndpointFlow = MutableStateFlow<AudioEndpoint?>(null)
    private val endpointSetFlow = MutableStateFlow<Set<AudioEndpoint>>(emptySet())
    private val currentEndpoint = currentEndpointFlow
    /**
     * Shared eagerly so the value is readable at once; it is an empty list until the first reload
     * writes the set, and the set drops duplicate endpoints before the list is made.
     */
    private val availableEndpoints = endpointSetFlow.map { it.toList() }
        .stateIn(_coroutineScope, SharingStarted.Eagerly, emptyList())

    /**
     * Fixed instances added on every reload, so the same objects appear in the list and in
     * currentEndpointFlow.
     */
    val receiverEndpoint = AudioEndpointImpl(
        "Receiver",
        null,
        AudioEndpoint.Type.Receiver,
        false,
        BackingLegacyType(LegacyAudioType.Receiver)
    )
    val speakerEndpoint = AudioEndpointImpl(
        "Speaker",
        null,
        AudioEndpoint.Type.Speaker,
        false,
        BackingLegacyType(LegacyAudioType.Speaker)
    )

    /**
     * Launch order is not completion order; the two observers created here are shared by the
     * coroutines that receive them.
     */
    init {
        val audioRouteReceiver = AudioRouteReceiver()
        val audioDeviceObserver = AudioDeviceSinkObserver(_audioManager)
        _coroutineScope.launch(block = ApplicationInitializer(audioRouteReceiver, context))

        _coroutineScope.launch(block = AudioDeviceObserverRegistration(audioDeviceObserver))
        _coroutineScope.launch(block = AudioEndpointReloader(audioRouteReceiver, this@AudioEndpointManager))
        _coroutineScope.launch { collectTelecomState() }
        _coroutineScope.launch(block = BluetoothDeviceObserver(audioDeviceObserver, this@AudioEndpointManager))
    }
    override suspend fun switchAudioEndpoint(audioEndpoint: AudioEndpoint?) {
        // Cleared first so a Bluetooth request leaves no stale choice: if SCO then fails to come
        // on, reload falls through to the speakerphone flag, false here, and picks
        // receiverEndpoint.
        requestedEndpoint = null
        when (audioEndpoint?.type) {
            AudioEndpoint.Type.Speaker -> {
                _audioManager.isSpeakerphoneOn = true
                disableBluetoothSco()
                requestedEndpoint = audioEndpoint
            }
            AudioEndpoint.Type.Bluetooth -> {
                _audioManager.isSpeakerphoneOn = false
                enableBluetoothSco()
            }
            else -> {
                // Covers Receiver, any other type and a null argument; null leaves
                // requestedEndpoint null, so reload picks receiverEndpoint unless the AudioManager
                // still reports SCO on.
                _audioManager.isSpeakerphoneOn = false
                disableBluetoothSco()
                requestedEndpoint = audioEndpoint
            }
        }
        reloadAudioEndpoints()
    }

    suspend fun waitForBluetoothSco(): Boolean {
        // Parented to the scope's job, so cancelling the scope cancels the deferred and await
        // throws instead of returning.
        val bluetoothScoTimeout = CompletableDeferred<Boolean>(_coroutineScope.coroutineContext.job)

        // Both jobs are given the deferred; whichever completes it first decides the result, later
        // completions are ignored, and both jobs are cancelled once it is done.
        val timeoutJob = _coroutineScope.launch { bluetoothScoTimeout.completeAfterDelay() }
        val successJob = _coroutineScope.launch(block = CompleteOnStateChangeLambda(this, bluetoothScoTimeout))

        val success = bluetoothScoTimeout.await()
        timeoutJob.cancel()
        successJob.cancel()
        return success
    }

    override fun reloadAudioEndpoints() {
        val endpoints = mutableListOf<AudioEndpoint>()
        endpoints.add(receiverEndpoint)
        endpoints.add(speakerEndpoint)
        // Example: SCO available off call but bluetoothEndpoint still null gives just receiver and
        // speaker.
        if (_audioManager.isBluetoothScoAvailableOffCall && bluetoothEndpoint != null) {
            endpoints.add(bluetoothEndpoint!!)
        }

        // The current endpoint below is picked without checking this filtered set.
        endpointSetFlow.value = _audioEndpointFilter.filterOwnEndpoints(endpoints).toSet()

        // Example: SCO on with a Bluetooth endpoint known gives Bluetooth even if speaker was
        // requested; otherwise requestedEndpoint wins, then the speakerphone flag, then receiver.
        val currentEndpoint =
            when {
                // An active Bluetooth SCO link takes precedence.
                _audioManager.isBluetoothScoOn && bluetoothEndpoint != null -> {
                    bluetoothEndpoint
                }
                requestedEndpoint != null -> {
                    requestedEndpoint
                }
                _audioManager.isSpeakerphoneOn -> {
                    speakerEndpoint
                }
                else -> {
                    receiverEndpoint
                }
            }

        if (currentEndpoint != null) {
            log.info("Current audio device changed: %s", currentEndpoint)
            currentEndpointFlow.value = currentEndpoint
        }
    }

    @Suppress("DEPRECATION") // _audioManager.startBluetoothSco()
    private suspend fun enableBluetoothSco() {
        // When SCO is unavailable off call nothing on the AudioManager changes here, and the
        // caller's reload lands on receiverEndpoint unless SCO is already on, since speakerphone
        // was just turned off.
        if (_audioManager.isBluetoothScoAvailableOffCall) {
            try {
                _audioManager.startBluetoothSco()
            } catch (t: Throwable) {
                log.warning("Failed to start Bluetooth SCO: %s", t)
                return
            }

            // The SCO route is switched on only after the link is confirmed; on timeout the
            // started connection is stopped so it is not left running.
            if (!waitForBluetoothSco()) {
                log.warning("Timeout while waiting for Bluetooth SCO to connect")
                try {
                    _audioManager.stopBluetoothSco()
                } catch (t: Throwable) {
                    log.warning("Failed to stop Bluetooth SCO: %s", t)
                }
                return
            }

            try {
                _audioManager.setBluetoothScoOn(true)
            } catch (t: Throwable) {
                log.warning("Failed to enable Bluetooth SCO: %s", t)
            }
        } else {
            log.warning("Bluetooth SCO is not available off call")
        }
    }

    @Suppress("DEPRECATION") // _audioManager.stopBluetoothSco()
    private fun disableBluetoothSco() {
        // Each call has its own try so a failure turning the route off still lets the link be
        // stopped.
        try {
            _audioManager.setBluetoothScoOn(false)
        } catch (t: Throwable) {
            log.warning("Failed to disable Bluetooth SCO: %s", t)
        }

        try {
            _audioManager.stopBluetoothSco()
        } catch (t: Throwable) {
            log.warning("Failed to stop Bluetooth SCO: %s", t)
        }
    }
}
