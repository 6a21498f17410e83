package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.amb
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

/**
 * Controls a single call: tracks its state and type, forwards call control events
 * and switches between audio endpoints.
 *
 * @param coroutineContext The CoroutineContext of the call.
 * @param _callAttributes The [TelecomStrategy.CallAttributes] passed by the telecom strategy.
 * @param androidXRemoteControlEvents The call control events coming from the platform.
 * @param _androidXControlEvents The call control events sent to the platform.
 * @param _audioEndpointFilter The audio endpoint filter.
 * @param _telecomTrackingEventReporter The reporter of telecom tracking events.
 */
internal class CallSessionController(
    override val coroutineContext: CoroutineContext,
    private val _callAttributes: TelecomStrategy.CallAttributes,
    androidXRemoteControlEvents: ReceiveStream<CallControlInput, Unit>,
    private val _androidXControlEvents: SendStream<CallControlScope.CallControlEvent, CallControlResult>,
    private val _audioEndpointFilter: WatchEndpointFilter,
    private val _telecomTrackingEventReporter: TelecomErrorReporter,
) : CallControlScope {
    // Define the CallState of this call.
    private val _callState = MutableStateFlow(_callAttributes.initialTelecomCallState)

    // Callstate type
    private val currentCallType = MutableStateFlow(_callAttributes.callType)
    private val currentEndpoint = MutableStateFlow<AudioEndpoint?>(null)

    private val callControlEventStream = CallControlScopeImpl.RequestStream<CallControlScope.CallControlEvent, CallControlResult>()
    private val remoteControlEventStream = MutableStream<CallControlScope.RemoteCallControlEvent>()
    private val audioEndpointState = MutableStateFlow<KeyValuePair<AudioEndpoint?, AudioEndpoint?>>(KeyValuePair(null, null))
    /**
     * Eager with initial null, so currentAudioEndpoint reads null until an endpoint is first set.
     */
    private val audioEndpointFlow = audioEndpointState
        .map { (_, endpoint) -> endpoint }
        .stateIn(this, SharingStarted.Eagerly, null)
    /**
     * Built from listOfNotNull(currentEndpoint), so the list holds at most one endpoint and is
     * empty while it is null.
     */
    private val endpointsState = MutableStateFlow<KeyValuePair<List<AudioEndpoint>?, List<AudioEndpoint>>>(KeyValuePair(null, listOf()))
    private val endpointsFlow = endpointsState
        .map { (_, endpoints) -> endpoints }
        .stateIn(this, SharingStarted.Eagerly, listOf())
    val job: Job
    val callAttributes get() = _callAttributes
    val callStateFlow get() = _callState
    val callTypeFlow get() = currentCallType
    val availableEndpointsState get() = endpointsState
    val currentEndpointState get() = audioEndpointState
    val availableEndpointsFlow get() = endpointsFlow
    val currentAudioEndpointFlow get() = audioEndpointFlow
    val requestedEndpointFlow = MutableStateFlow<AudioEndpoint?>(null)
    val selectedEndpointFlow = MutableStateFlow<AudioEndpoint?>(null)
    val pendingEndpointFlow = MutableStateFlow<AudioRouteKind?>(null)
    val remoteEventStream get() = remoteControlEventStream
    val audioEndpointFilter get() = _audioEndpointFilter
    val trackingEventReporter get() = _telecomTrackingEventReporter
    val errorReporter get() = _telecomTrackingEventReporter
    val context get() = coroutineContext

    /** The events sent on to Telecom once [handleCallControlEvent] allowed them. */
    val sendStream get() = _androidXControlEvents

    override val callControlEvents: SendStream<CallControlScope.CallControlEvent, CallControlResult>
        get() = callControlEventStream

    override val remoteCallControlEvents: ReceiveStream<CallControlScope.RemoteCallControlEvent, Unit> = remoteControlEventStream

    // A child of the call's job, so what it runs ends with the call.
    var scope: CoroutineScope = this + Job(coroutineContext[Job])

    init {
        launch {
            currentEndpoint.collect { endpoint ->
                endpointsState.value = KeyValuePair(endpointsState.value.second, listOfNotNull(endpoint))
            }
        }
        androidXRemoteControlEvents.receiveIn(this) { event ->
            RemoteCallEventHandler(this@CallSessionController).handle(event)
        }

        callControlEventStream.receiveIn(this) { event ->
            handleCallControlEvent(event)
        }

        launch {
            endpointsFlow.collect { endpoints ->
                log.info("Available audio endpoints: %s", endpoints)
            }
        }

        launch {
            _callState.collect { state -> log.info("Call state changed to %s", state) }
        }

        launch {
            currentCallType.collect { type -> log.info("Call type changed to %s", type) }
        }

        launch {
            audioEndpointFlow.collect { endpoint -> log.info("Current audio endpoint is %s", endpoint) }
        }

        // The automatic switch to the preferred starting endpoint is kept in job, so the Telecom
        // bug workarounds can stop it before switching themselves.
        job = launch { applyPreferredAudioEndpoint() }
        launch { AudioPlaybackLauncher(this@CallSessionController).launch() }
        launch { SpeakerDowngradeStarter(this@CallSessionController).run() }
        launch { VideoCallRequester(this@CallSessionController).requestVideo() }

        launch { waitForCallTypeLatest(CallType.Audio) { log.info("Audio call is active") } }
        launch { waitForCallTypeLatest(CallType.Video) { log.info("Video call is active") } }

        // One-shot: logs while the initial call type holds and ends once the type first changes.
        launch { waitForCallType(_callAttributes.callType) { log.info("Call type %s is active", _callAttributes.callType) } }

        // Telecom bug workarounds: speaker after answering and bluetooth disconnect while in an
        // audio call, headset disconnect in any call.
        launch { AudioCallStarter(this@CallSessionController).start(this) }
        launch { BluetoothDisconnectWorkaroundStarter(this@CallSessionController)() }
        launch { CallStateFlowCollector(this@CallSessionController).collect() }
    }

    /**
     * Suspends until the type matches, runs block until it first differs, then cancels block and
     * returns; call state changes alone never stop it.
     */
    suspend fun waitForCallType(callType: CallType, block: suspend () -> Unit) {
        combine(callState, currentCallType, ::Pair)
            .distinctUntilChanged()
            .first { (_, type) -> type == callType }
        coroutineScope {
            val blockJob = launch { block() }
            combine(callState, currentCallType, ::Pair)
                .distinctUntilChanged()
                .first { (_, type) -> type != callType }
            blockJob.cancel()
        }
    }

    suspend fun waitForCallTypeLatest(callType: CallType, block: suspend () -> Unit) {
        combine(callState, currentCallType, ::Pair)
            .distinctUntilChanged()
            .collectLatest { (_, type) ->
                // Restarted on every change, so the block is cancelled once the call type no longer matches
                if (type == callType) {
                    block()
                }
            }
    }


    override val availableAudioEndpoints: StateFlow<List<AudioEndpoint>>
        get() = endpointsFlow

    override val callState
        get() = _callState

    override val currentAudioEndpoint
        get() = audioEndpointFlow

    /**
     * Returns Success once currentAudioEndpoint equals target within timeout, Error.Unknown if it
     * does not, and succeeds at once when target is already current.
     */
    suspend fun switchAudioEndpoint(target: AudioEndpoint, timeout: Duration): CallControlResult? {
        log.info("Requesting automatic audio endpoint change to %s", target)
        val audioEndpointResult = CompletableDeferred<CallControlResult?>()
        scope.launch { SessionEndpointChangeRequest(audioEndpointResult, this@CallSessionController, target).invoke() }

        val result = audioEndpointResult.await()
        if (result is CallControlResult.Error) return result

        val audioReceived = CompletableDeferred<Boolean?>()
        // False on timeout or disconnect, null when the scope is cancelled first.
        scope.launch { AudioEndpointWaiter(audioReceived, this@CallSessionController, target, timeout).run() }
        return when (audioReceived.await()) {
            true -> CallControlResult.Success
            false -> CallControlResult.Error.Unknown
            null -> null
        }
    }

    /**
     * The endpoint of [type] telecom switches to within [timeout]; null on timeout, on disconnect
     * or once the user selects an endpoint.
     */
    suspend fun awaitEndpointType(type: AudioEndpoint.Type, timeout: Duration): AudioEndpoint? =
        amb(AudioEndpointTaskBuilder(this, type, timeout))

    /**
     * With retries of zero or less nothing is attempted and Error.Unknown is returned. Worst case
     * for a bluetooth target with retries 3 is 3 target attempts plus 3 receiver switches, each
     * waiting up to timeout, so about 6 × timeout.
     */
    suspend fun switchAudioEndpointWithRetry(target: AudioEndpoint, timeout: Duration, retries: Int): CallControlResult? {
        for (i in 0 until retries) {
            // A null result ends the loop at once without further attempts.
            val result = switchAudioEndpoint(target, timeout) ?: return null
            if (result is CallControlResult.Success) return result
            log.warning("Failed to automatically change audio endpoint to %s, attempt %d/%d", target, i + 1, retries)

            if (target.type == AudioEndpoint.Type.Bluetooth) {
                val retryTarget = availableAudioEndpoints.value.firstOrNull { it.type == AudioEndpoint.Type.Receiver }

                if (retryTarget != null) {
                    log.warning("Attempting to switch to receiver %s before retrying to switch to bluetooth %s", retryTarget, target)
                    // Result ignored; this step also runs after the last failed attempt.
                    switchAudioEndpoint(retryTarget, timeout)
                }
            }
        }
        return CallControlResult.Error.Unknown
    }

    companion object {
        val log = TelecomSccsLogHolder.log
    }
}
