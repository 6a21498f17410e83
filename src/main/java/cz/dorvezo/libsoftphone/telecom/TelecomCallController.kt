/*
 * Joins the engine's call repository to the telecom strategy. The constructor launches four
 * long-running coroutines in the given scope: the group mapping, a collector that recomputes the
 * call flags whenever reportedGroups changes, a call activity observer, and a handler for
 * AudioRoutingRequest messages from the call manager stream. The public fields are state shared
 * with the helper classes, which all receive this controller and read or write those fields.
 * Endpoint requests go out to each reported group's own control scope. Failed control results are
 * logged and passed to the error reporter.
 */
package cz.dorvezo.libsoftphone.telecom

import android.app.Application
import cz.dorvezo.ali.Log
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.impl.AudioEndpointSender
import cz.dorvezo.libsoftphone.impl.AvailableAudioEndpointsChanged
import cz.dorvezo.libsoftphone.impl.CallAttributesResolver
import cz.dorvezo.libsoftphone.impl.AudioRoutingRequest
import cz.dorvezo.libsoftphone.impl.CallStateCollector
import cz.dorvezo.libsoftphone.impl.CmiLogHolder
import cz.dorvezo.libsoftphone.impl.EndpointChangeRequest
import cz.dorvezo.libsoftphone.impl.GroupJobSync
import cz.dorvezo.libsoftphone.impl.GroupMapLambda
import cz.dorvezo.libsoftphone.impl.ReportedCallStore
import cz.dorvezo.libsoftphone.impl.ReportedGroup
import cz.dorvezo.libsoftphone.impl.ReportedGroupsCollector
import cz.dorvezo.libsoftphone.impl.AudioRoutingRequestHandler
import cz.dorvezo.libsoftphone.impl.CallActivityObserver
import cz.dorvezo.libsoftphone.impl.UpdateListener
import cz.dorvezo.libsoftphone.impl.WebSocketClient
import cz.dorvezo.libsoftphone.impl.TelecomAudioRouter
import cz.dorvezo.libsoftphone.impl.TelecomErrorReporter
import cz.dorvezo.libsoftphone.impl.WatchEndpointFilter
import cz.dorvezo.libsoftphone.impl.selectDefaultEndpoint
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Reports each call group of the repository to the telecom strategy (one job per group, see
 * [GroupJobSync]), mirrors group state and hold into Telecom and Telecom's endpoints back.
 */
internal class TelecomCallController(
    application: Application,
    scope: CoroutineScope,
    callRepository: AndroidCallRepository,
    @JvmField val audioRouter: TelecomAudioRouter,
    endpointFilter: WatchEndpointFilter,
    callAttributesResolver: CallAttributesResolver,
    audioRoutingChangeFlow: MutableStream<Any>,
    callControlEvents: SendStream<CallRepositoryJni.CallControlEvent, Unit>,
    dtmfControlEvents: SendStream<CallRepositoryJni.DtmfControlEvent, Unit>,
    @JvmField val callRepositoryJni: CallRepositoryJni,
    rtpJni: RtpJni,
    @JvmField val reportedCallStore: ReportedCallStore,
    private val errorReporter: TelecomErrorReporter,
    callManagerEvents: MutableStream<Any>,
) : UpdateListener {
    /**
     * Exposed as JVM fields because helper classes built with this controller read and write them
     * directly.
     */
    @JvmField val coroutineScope = scope
    @JvmField val groupRegistry = callRepository
    /**
     * The one source of reported groups; groups exposes it read-only, and the init collector
     * reacts to every change of it.
     */
    @JvmField val reportedGroups = MutableStateFlow<List<ReportedGroup>>(emptyList())
    /**
     * Recomputed by CallStateCollector on every change of reportedGroups and on every refresh.
     */
    @JvmField val hasEstablishedCall = MutableStateFlow(false)
    @JvmField val hasRingingCall = MutableStateFlow(false)
    @JvmField val attributesResolver = callAttributesResolver
    @JvmField val audioEndpointFilter = endpointFilter
    @JvmField val audioEndpointEvents = audioRoutingChangeFlow
    /**
     * Mute requests from Telecom go to its _mute stream (see RemoteCallControlEventHandler).
     */
    @JvmField val audioControls = rtpJni
    /**
     * RemoteCallControlEventHandler uses these engine streams for per-call answer, hangup, ignore
     * and DTMF requests.
     */
    @JvmField val engineCallControlEvents = callControlEvents
    @JvmField val engineDtmfControlEvents = dtmfControlEvents
    /**
     * Read-only view of reportedGroups for code that must not replace the list.
     */
    val groups: StateFlow<List<ReportedGroup>> get() = reportedGroups

    init {
        scope.launch { GroupMapLambda(this@TelecomCallController).invoke() }
        scope.launch { reportedGroups.collect(CallStateCollector(this@TelecomCallController)) }
        scope.launch { CallActivityObserver(this@TelecomCallController).collectStates() }
        // Messages that are not an AudioRoutingRequest are dropped; each request gets a new
        // handler.
        scope.launch { callManagerEvents.receive { if (it is AudioRoutingRequest) AudioRoutingRequestHandler(this@TelecomCallController)(it) } }
    }

    /** Publishes the reported groups on the telemetry socket. */
    override fun WebSocketClient.onUpdate() {
        // launch is called on the client, so publishing belongs to the client and not to the
        // controller's scope; each reported group is mapped back to its repository group first.
        launch { groups.map { reported -> reported.map { it.group } }.collect(ReportedGroupsCollector(this@onUpdate)) }
    }

    /** Recomputes [hasEstablishedCall] and [hasRingingCall] and sends the groups' endpoint lists. */
    suspend fun refresh() {
        // Calls the collector directly with the current list, so the flags are recomputed even
        // when the list itself has not changed and the StateFlow would not emit.
        CallStateCollector(this).emit(reportedGroups.value)
        // Merges the endpoints of all groups and removes duplicates by equals; for example, two
        // groups each offering equal speaker and receiver objects give a list of two.
        audioEndpointEvents.send(AvailableAudioEndpointsChanged(reportedGroups.value.flatMap { it.controlScope.availableAudioEndpoints.value }.distinct()))
    }

    /**
     * A state change in any one group refreshes all groups, not only that one.
     */
    suspend fun callStateUpdated(group: AndroidCallRepository.Group) {
        log.debug("Group ${group.id} call state updated")
        refresh()
    }

    /** Requests [endpoint] for every reported group. */
    fun setCallAudioEndpoint(endpoint: AudioEndpoint) {
        // Each request runs in its group's own control scope, so it ends with that group and a
        // slow group does not hold up the others.
        for (group in groups.value) group.controlScope.launch(block = EndpointChangeRequest(this, group, endpoint))
    }

    /** Requests the speaker for every reported group that has one. */
    fun enableSpeakerRoute() {
        for (group in groups.value) {
            // Takes the first speaker endpoint found and skips groups that have none.
            val speaker = group.controlScope.availableAudioEndpoints.value.firstOrNull { it.type == AudioEndpoint.Type.Speaker } ?: continue
            group.controlScope.launch(block = EndpointChangeRequest(this, group, speaker))
        }
    }

    /** Moves every reported group on the speaker to its default endpoint (headset, Bluetooth, receiver). */
    fun disableSpeakerRoute() {
        for (group in groups.value) {
            // Only groups now on the speaker move; a group whose current endpoint is null is left
            // as it is.
            if (group.controlScope.currentAudioEndpoint.value?.type != AudioEndpoint.Type.Speaker) continue
            // When the filter finds no default, the group stays on the speaker.
            val endpoint = selectDefaultEndpoint(audioEndpointFilter, group.controlScope.availableAudioEndpoints.value) ?: continue
            group.controlScope.launch(block = EndpointChangeRequest(this, group, endpoint))
        }
    }

    suspend fun onAudioEndpointChanged(endpoint: AudioEndpoint?) {
        // A null endpoint, meaning none is current, is not forwarded.
        if (endpoint != null) AudioEndpointSender(this, endpoint).send()
    }

    /** Reports [result] as a telecom error of [group] when it is an error. */
    fun report(result: CallControlResult, group: AndroidCallRepository.Group, severity: TelecomErrorSeverity, operation: String) {
        // Success returns at once, so callers can pass every result here without checking it
        // first.
        if (result !is CallControlResult.Error) return
        log.warning("$operation failed for group ${group.id}: $result")
        errorReporter.reportError(TelecomError(result, severity, group.id))
    }

    companion object {
        /**
         * Shared logger that RemoteCallControlEventHandler also writes to.
         */
        val log: Log = CmiLogHolder.log
    }
}
