/*
 * Works out a telecom compatibility state and publishes it as a StateFlow. It combines four
 * inputs: the stored default strategy, the strategy of the current call session, the auto-switch
 * preference and telecom errors from SDK listeners. Errors count only while the reported-call
 * registry holds calls. When such errors arrive with auto-switch enabled, reported calls are moved
 * to compatibility audio routing. Setter methods launch their writes in the given scope and return
 * at once. A separate SharedPreferences file records whether the wizard check has run.
 */
package cz.dorvezo.softphone.telecom

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.ReportedCallRegistry
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.preferences.SystemTelecomErrorAutoSwitch
import cz.dorvezo.provisioning.SDKListenersService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class GuiTelecomCompatManager(
    private val scope: CoroutineScope,
    private val context: Context,
    sdkListenersService: SDKListenersService,
    reportedCallRegistry: ReportedCallRegistry,
    preferencesRepository: AndroidPreferencesRepository,
    private val preferencesController: AndroidPreferencesController,
    private val telecomStrategyController: TelecomStrategyController,
) : TelecomCompat {
    /**
     * filterNotNull drops unset values, so the combine below only receives a concrete strategy and
     * auto-switch setting.
     */
    private val telecomStrategy = preferencesRepository.getValue(PreferenceKeys.defaultTelecomStrategy).filterNotNull()
    private val systemTelecomErrorAutoSwitch = preferencesRepository.getValue(GuiPreferences.systemTelecomErrorAutoSwitch).filterNotNull()
    /**
     * Nullable per-session strategy; it reaches resolveTelecomCompatState as sessionStrategy and
     * can override the stored strategy.
     */
    private val callSessionTelecomStrategy = telecomStrategyController.currentTelecomStrategy
    // errors only count while there are reported calls; null until the first error
    private val telecomErrors = combine(
        getTelecomErrors(sdkListenersService).onStart<List<TelecomError>?> { emit(null) },
        reportedCallRegistry.reportedCalls.map { calls -> calls.isNotEmpty() }
    ) { errors, hasReportedCalls ->
        errors.takeIf { hasReportedCalls }
    }
    /**
     * The file name is the package name plus a class-name suffix, and it holds only the wizard
     * check flag.
     */
    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(context.packageName + ".GuiTelecomCompatManager", Context.MODE_PRIVATE)
    /**
     * Reports System with Stable support until the combine in init first emits.
     */
    private val _telecomCompatState = MutableStateFlow<TelecomCompatState>(TelecomCompatState.System(TelecomCompatState.System.Support.Stable))
    override val telecomCompatState: StateFlow<TelecomCompatState> = _telecomCompatState.asStateFlow()

    init {
        scope.launch {
            // combine emits once every source has emitted; telecomErrors starts with null, so the
            // state follows the stored strategy and auto-switch before any telecom error.
            combine(telecomStrategy, callSessionTelecomStrategy, systemTelecomErrorAutoSwitch, telecomErrors, ::resolveTelecomCompatState).collect {
                _telecomCompatState.value = it
            }
        }
        // telecomErrors is cold, so this second collection registers its own SDK listener. combine
        // re-emits with the latest errors whenever auto-switch changes, so enabling auto-switch
        // while errors are present also triggers a switch.
        combine(telecomErrors, systemTelecomErrorAutoSwitch, ::handleTelecomError).launchIn(scope)
    }

    override fun persistDefaultTelecomStrategy(strategy: TelecomStrategyKind) {
        // Fire-and-forget: this returns before the controller has applied the strategy.
        scope.launch {
            telecomStrategyController.setStartingTelecomStrategy(strategy)
        }
    }

    override fun enableCallSessionAutoCompatSwitch(enable: Boolean) {
        // Maps the Boolean onto the preference enum; telecomCompatState follows once the
        // asynchronous edit lands.
        val autoSwitch = when (enable) {
            true -> SystemTelecomErrorAutoSwitch.Enabled
            false -> SystemTelecomErrorAutoSwitch.Disabled
        }
        scope.launch {
            preferencesController.edit {
                setValue(GuiPreferences.systemTelecomErrorAutoSwitch, autoSwitch)
            }
        }
    }

    override fun resetCallSessionAutoCompatSwitch() {
        scope.launch {
            preferencesController.edit {
                resetValueToDefault(GuiPreferences.systemTelecomErrorAutoSwitch)
            }
        }
    }

    /**
     * Suspends until the controller's routing test on this device finishes.
     */
    override suspend fun runCompatibilityCheck(): AudioRoutingTestResult = telecomStrategyController.testSystemAudioRoutingOnCurrentDevice()

    /**
     * Returns the stored "run" state of the test run in wizard.
     * This is needed to determine if the test should be run before the wizard will become complete.
     */
    override fun needsToRunCheckInWizard(): Boolean {
        // A missing key reads as false, so the check is needed until notifyWizardTestDone has
        // stored true.
        return sharedPrefs.getBoolean("telecomTestRun", false).not()
    }

    /**
     * Inform compat manager that the test has been run in the wizard.
     */
    override fun notifyWizardTestDone() {
        sharedPrefs.edit {
            putBoolean("telecomTestRun", true)
        }
    }

    /**
     * Example: a session strategy of Compatibility yields Compat(CurrentCall) even if the stored
     * strategy is System. With System stored, auto-switch Enabled and an error of severity Error,
     * the result is System(Poor).
     */
    private fun resolveTelecomCompatState(
        strategy: TelecomStrategyKind,
        sessionStrategy: TelecomStrategyKind?,
        systemTelecomErrorAutoSwitch: SystemTelecomErrorAutoSwitch,
        errors: List<TelecomError>?,
    ): TelecomCompatState {
        if (sessionStrategy == TelecomStrategyKind.Compatibility) {
            return TelecomCompatState.Compat(TelecomCompatState.Compat.Scope.CurrentCall)
        }

        return when (strategy) {
            TelecomStrategyKind.System -> {
                val stability = when {
                    // A disabled auto-switch yields UserPreferred whatever errors occurred.
                    systemTelecomErrorAutoSwitch == SystemTelecomErrorAutoSwitch.Disabled -> TelecomCompatState.System.Support.UserPreferred
                    // errors is non-null only while calls are reported. Each emission is a
                    // one-element list, so only the latest error decides between Poor and
                    // Unstable.
                    errors != null -> {
                        val hasError = errors.any { it.severity == TelecomErrorSeverity.Error }
                            if (hasError) TelecomCompatState.System.Support.Poor else TelecomCompatState.System.Support.Unstable
                        }
                    else -> TelecomCompatState.System.Support.Stable
                }
                TelecomCompatState.System(stability)
            }
            // Any other strategy kind throws inside the collector in init.
            TelecomStrategyKind.Compatibility -> TelecomCompatState.Compat(TelecomCompatState.Compat.Scope.AllCalls)
            else -> error("Unhandled telecom compat state for strategy $strategy and sessionStrategy $sessionStrategy")
        }
    }

    /**
     * Called on every new error or preference change, so the switch may be requested several times
     * for the same calls.
     */
    private suspend fun handleTelecomError(errors: List<TelecomError>?, autoSwitch: SystemTelecomErrorAutoSwitch) {
        // switch to compat audio routing in this call in case of error
        if (errors != null && autoSwitch == SystemTelecomErrorAutoSwitch.Enabled) {
            telecomStrategyController.switchReportedCallsToCompatibilityAudioRouting()
        }
    }

    /**
     * The listener is registered when collection starts and removed when the collector is
     * cancelled.
     */
    private fun getTelecomErrors(sdkListenersService: SDKListenersService) = callbackFlow {
        val listener = object : SDKListener() {
            override fun onTelecomError(call: AndroidCallRepository.Call?, error: TelecomError) {
                // Each error is wrapped in its own list, so downstream sees the most recent error,
                // not a history.
                trySend(listOf(error))
            }
        }

        val observerId = sdkListenersService.registerListener(listener)
        // awaitClose keeps the flow open until cancellation, then unregisters with the id returned
        // at registration.
        awaitClose {
            sdkListenersService.unregisterListener(observerId)
        }
    }
}
