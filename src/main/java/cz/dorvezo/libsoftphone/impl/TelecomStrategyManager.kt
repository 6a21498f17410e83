/*
 * Chooses and runs the telecom strategy that carries calls, and keeps reported calls and starting
 * audio endpoints in step with it. strategyKindState merges the stored starting kind with a
 * requested override. switchTo installs a strategy, relaunches every reported call's wait job in
 * that strategy's scope and closes what the old strategy leaves behind. The System strategy is
 * registered once and cached until closeStrategy drops it, while a Compatibility strategy is
 * reused only while it is active. Each strategy gets its own child scope.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.net.Uri
import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/**
 * The built-in telecom strategies: System (Android Telecom through [AndroidTelecomStrategy]) or
 * Compatibility ([EmulatedTelecomStrategy]), chosen from the starting strategy in the store unless
 * a switch of the reported calls asked for Compatibility. Reported calls follow the active strategy.
 */
internal class TelecomStrategyManager(
    private val application: Application,
    private val coroutineScope: CoroutineScope,
    private val elevationStateManager: ElevationStateManagerKt,
    private val trackingEventReporter: TelecomErrorReporter,
    startingTelecomStrategyController: TelecomStrategyStore,
    private val audioEndpointFilter: WatchEndpointFilter,
) : AudioRoutingStrategy, UpdateListener {
    /**
     * Cleared by runSingleCallTests in its finally block, whatever the test's outcome.
     */
    val audioRoutingTestRunning = MutableStateFlow(false)
    val requestedStrategyKind = MutableStateFlow<TelecomStrategyKind?>(null)
    /**
     * Set by switchTo; startCall waits until it is non-null, and each new value restarts the
     * starting endpoint collection.
     */
    val activeStrategy = MutableStateFlow<StrategyWithScope?>(null)
    val reportedCalls = MutableStateFlow<List<StrategyAwareCallSession>>(emptyList())
    val startingAudioEndpoints = MutableStateFlow<List<AudioEndpoint>>(emptyList())
    val startingStrategyController = startingTelecomStrategyController
    /**
     * Cached System strategy; it is set only after a successful registration and dropped by
     * closeStrategy.
     */
    private var systemStrategy: StrategyWithScope? = null

    /**
     * The chooser must return a kind, or the non-null assertion throws; until the combine first
     * emits, the state holds the store's current kind.
     */
    val strategyKindState: StateFlow<TelecomStrategyKind> =
        combine(startingStrategyController.strategy, requestedStrategyKind) { kind, override ->
            StrategyKindChooser().choose(kind, override)!!
        }.stateIn(coroutineScope, SharingStarted.Eagerly, startingStrategyController.strategy.value)

    override val currentTelecomStrategy: StateFlow<TelecomStrategyKind?> =
        activeStrategy.map { it?.kind }.stateIn(coroutineScope, SharingStarted.Eagerly, null)

    override val availableStartingAudioEndpoints: StateFlow<List<AudioEndpoint>> = startingAudioEndpoints

    init {
        coroutineScope.launch { LatestStateCollectLambda(this@TelecomStrategyManager)() }
        // collectLatest cancels the old strategy's endpoint collection as soon as another strategy
        // becomes active.
        coroutineScope.launch { activeStrategy.collectLatest(StartingEndpointsCollector(this@TelecomStrategyManager)) }
    }

    override fun WebSocketClient.onUpdate() {
        launch(block = StateCombiningCollector(this@TelecomStrategyManager, this))
    }

    override suspend fun startCall(attributes: TelecomStrategy.CallAttributes, endpointFilter: GroupTelecomRegistrar) {
        // Suspends until some strategy is active.
        val strategy = activeStrategy.filterNotNull().first()
        // coroutineScope returns only after everything ReportedCallTask launches in it has
        // finished, and it rethrows any failure from those children.
        coroutineScope {
            with(ReportedCallTask(attributes, endpointFilter, strategy, this@TelecomStrategyManager)) { execute() }
        }
    }

    override fun resetRouting() {
        activeStrategy.value?.strategy?.reloadAudioEndpoints()
    }

    override suspend fun switchReportedCallsToCompatibilityAudioRouting() {
        // Only records the request; strategyKindState recomputes from it, and no strategy is
        // switched here.
        requestedStrategyKind.value = TelecomStrategyKind.Compatibility
    }

    override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult =
        AudioRoutingTestRunner(this).run().also {
            trackingEventReporter._tracking.trackEvent(
                AudioRoutingTestFinishedEvent(it is AudioRoutingTestResult.Success, (it as? AudioRoutingTestResult.Failure)?.reason)
            )
        }

    /**
     * The System strategy, registered with Telecom on first use; null when registration fails.
     */
    fun getOrCreateSystemStrategy(): StrategyWithScope? {
        systemStrategy?.let { return it }
        // Supervisor child of the manager's job: cancelling the manager reaches this scope, its
        // failures do not reach the manager, and cancelling it stops only this strategy.
        val scope = CoroutineScope(coroutineScope.coroutineContext + SupervisorJob(coroutineScope.coroutineContext.job))
        val strategy = AndroidTelecomStrategy(application, scope, audioEndpointFilter, trackingEventReporter)
        // An exception is logged and, like any result other than Success, counts as a failed
        // registration.
        val registered = runCatching { strategy.registerWithTelecom() }
            .onFailure { log.error("Failed to register with Telecom: %s", it) }
            .getOrNull() == TelecomStrategy.RegistrationResult.Success
        if (!registered) {
            // Nothing is cached on failure, so the next call tries to register again.
            scope.cancel()
            return null
        }
        return StrategyWithScope(strategy, scope, TelecomStrategyKind.System).also { systemStrategy = it }
    }

    fun selectStrategy(kind: TelecomStrategyKind?): StrategyWithScope? = when (kind) {
        null -> null
        // Falls back to Compatibility when System registration fails.
        TelecomStrategyKind.System -> getOrCreateSystemStrategy() ?: createCompatibilityStrategy()
        TelecomStrategyKind.Compatibility -> createCompatibilityStrategy()
    }

    private fun createCompatibilityStrategy(): StrategyWithScope {
        // Reuses the active Compatibility strategy; otherwise each call builds a new one that is
        // not cached.
        activeStrategy.value?.takeIf { it.kind == TelecomStrategyKind.Compatibility }?.let { return it }
        val scope = CoroutineScope(coroutineScope.coroutineContext + SupervisorJob(coroutineScope.coroutineContext.job))
        val strategy = EmulatedTelecomStrategy(application, scope, elevationStateManager, audioEndpointFilter)
        return StrategyWithScope(strategy, scope, TelecomStrategyKind.Compatibility)
    }

    /**
     * Makes [strategy] the active one and moves the reported calls into it.
     */
    fun switchTo(strategy: StrategyWithScope?) {
        val previous = activeStrategy.value
        // Switching to the same instance is a no-op, so calls are not relaunched.
        if (previous === strategy) return
        activeStrategy.value = strategy
        if (strategy != null) {
            for (call in reportedCalls.value) {
                // Cancelling first keeps a call from waiting in two strategies at once; the new
                // job ends when the strategy's scope ends.
                call.waitFlowJob?.cancel()
                call.waitFlowJob = strategy.scope.launch { AddCallSuspendLambda(strategy, call).invoke() }
            }
        }
        // The cached System strategy stays open for reuse; any other previous strategy is closed.
        if (previous != null && previous !== systemStrategy) previous.close()
        // Leaving System for another kind, or for none, closes and uncaches it through
        // closeStrategy; when previous and the cache are both null, this only clears an already
        // empty cache.
        if (previous === systemStrategy && strategy?.kind != TelecomStrategyKind.System) closeStrategy(this, strategy?.kind)
    }

    fun updateStrategyKind(kind: TelecomStrategyKind?) {
        log.info("Telecom strategy: %s", kind)
        trackingEventReporter.currentState.value = kind
    }

    companion object {
        val log = StsoLogHolder.log

        /**
         * Registers [strategy], waits for it to offer starting endpoints, which a call needs, then
         * runs an outgoing and an incoming call through [strategy] from start to hang-up; a step
         * Telecom refuses fails the test with an exception.
         */
        suspend fun runSingleCallTests(owner: TelecomStrategyManager, strategy: TelecomStrategy): AudioRoutingTestResult {
            if (strategy.registerWithTelecom() != TelecomStrategy.RegistrationResult.Success) {
                return AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable)
            }
            strategy.reloadAudioEndpoints()
            try {
                // Waits at most 5 seconds for a non-empty list; on timeout the test fails as
                // UnknownError, and the finally block still runs.
                withTimeoutOrNull(5.seconds) { strategy.availableStartingAudioEndpoints.first { it.isNotEmpty() } }
                    ?: return AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.UnknownError)
                // The 20 seconds cover both calls; running out throws TimeoutCancellationException
                // from this method.
                withTimeout(20.seconds) {
                    strategy.addCall(testCall(CallDirection.Outgoing), CallControlLauncher)
                    // The incoming call is added only after the outgoing addCall returns; its
                    // block launches the answer-and-disconnect step.
                    strategy.addCall(testCall(CallDirection.Incoming)) { launch { AnswerAndDisconnectLambda(this@addCall).run() } }
                }
                return AudioRoutingTestResult.Success
            } finally {
                owner.audioRoutingTestRunning.value = false
            }
        }

        private fun testCall(direction: CallDirection) = TelecomStrategy.CallAttributes(
            "audio-routing-test", "", Uri.fromParts("tel", "0", null), direction, CallType.Audio,
            TelecomStrategy.CallCapabilities(supportsSetInactive = true, supportsStream = false, supportsTransfer = false),
            isEmergency = false, preferredStartingAudioEndpoint = null,
        )

        /**
         * Closes the System strategy unless [kind], the active kind, still needs it.
         */
        fun closeStrategy(owner: TelecomStrategyManager, kind: TelecomStrategyKind?) {
            if (kind == TelecomStrategyKind.System) return
            // The System strategy is closed only if it is not the active strategy; the cache is
            // cleared either way, so the next System request registers again.
            owner.systemStrategy?.takeIf { it !== owner.activeStrategy.value }?.close()
            owner.systemStrategy = null
        }
    }
}
