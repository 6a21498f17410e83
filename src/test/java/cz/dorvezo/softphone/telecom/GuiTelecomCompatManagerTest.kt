/*
 * Checks how GuiTelecomCompatManager's telecomCompatState reacts to Telecom errors. The first test
 * builds the manager directly over Sdk, one in-memory object that fills the preferences,
 * reported-call and strategy-controller roles, and raises an error through SDKListenersService.
 * The second starts the app with a stored System strategy under the PlatformTelecom shadow and
 * makes the shadow refuse the answer. It then waits until the resulting error moves the current
 * call to compatibility routing.
 */
package cz.dorvezo.softphone.telecom

import android.telecom.TelecomManager
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.impl.PlatformTelecom
import cz.dorvezo.libsoftphone.impl.await
import cz.dorvezo.libsoftphone.impl.engineCall
import cz.dorvezo.libsoftphone.impl.ringInEngine
import cz.dorvezo.libsoftphone.impl.startAppWithSdk
import cz.dorvezo.libsoftphone.impl.startWithStoredStrategy
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.KeyEditor
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.libsoftphone.telecom.ReportedCallRegistry
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.preferences.SystemTelecomErrorAutoSwitch
import cz.dorvezo.provisioning.SDKListenersService
import cz.dorvezo.startup.Embryo
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import poc.bunnings.com.android.App

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [PlatformTelecom::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class GuiTelecomCompatManagerTest {

    /** The SDK's preferences, its reported calls and its strategy controller, as the SDK core will hand them. */
    private class Sdk(autoSwitch: SystemTelecomErrorAutoSwitch) : AndroidPreferencesRepository, AndroidPreferencesController,
        ReportedCallRegistry, TelecomStrategyController {
        /**
         * Preference values are keyed by Key.name. The default strategy is System, and the
         * auto-switch is the value passed in.
         */
        val values = MutableStateFlow<Map<String, Any>>(mapOf(
            PreferenceKeys.defaultTelecomStrategy.name to TelecomStrategyKind.System,
            GuiPreferences.systemTelecomErrorAutoSwitch.name to autoSwitch,
        ))

        /**
         * An absent key yields null. getValue maps the flow, so later changes to values reach
         * collectors.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <TValue : Any> getCurrentValue(key: Key<TValue>) = values.value[key.name] as TValue?
        @Suppress("UNCHECKED_CAST")
        override fun <TValue : Any> getValue(key: Key<TValue>) = values.map { it[key.name] as TValue? }
        override fun getKeys(): StateFlow<Map<String, String>> = MutableStateFlow(emptyMap())
        /**
         * Any attempt to write preferences throws, which fails the test.
         */
        override suspend fun edit(fn: KeyEditor.() -> Unit) = throw UnsupportedOperationException()

        /**
         * A call object whose methods all return null, enough for reportedCalls to hold one call
         * in progress.
         */
        private val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AndroidCallRepository.Call::class.java)) { _, _, _ -> null }
            as AndroidCallRepository.Call
        override val reportedCalls = MutableStateFlow(listOf(call))
        override val reportedCallStates = MutableStateFlow(emptyMap<Call.State, List<AndroidCallRepository.Call>>())
        override fun getCallsInState(state: Call.State) = MutableStateFlow(emptyList<AndroidCallRepository.Call>())

        override val startingTelecomStrategy = MutableStateFlow(TelecomStrategyKind.System)
        /**
         * This stays null until the switch below sets it.
         */
        override val currentTelecomStrategy = MutableStateFlow<TelecomStrategyKind?>(null)
        override fun reloadAudioEndpoints() {}
        override suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind) {}
        /**
         * Switching only records Compatibility as the current strategy.
         */
        override suspend fun switchReportedCallsToCompatibilityAudioRouting() {
            currentTelecomStrategy.value = TelecomStrategyKind.Compatibility
        }
        override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult = AudioRoutingTestResult.Success
    }

    @Test
    fun withAutoSwitchOffATelecomErrorKeepsTheUserPreferredSystemRouting() {
        // The app and its services must be started before SDKListenersService is fetched from
        // Embryo.
        startAppWithSdk()
        val sdk = Sdk(SystemTelecomErrorAutoSwitch.Disabled)
        val listeners = Embryo.getService(SDKListenersService::class.java)
        // Unconfined runs the manager's collectors immediately on the calling thread, so the
        // assertions can follow without waiting. The same Sdk object fills all four roles.
        val manager = GuiTelecomCompatManager(CoroutineScope(Dispatchers.Unconfined), Embryo.getApplicationCtx(), listeners, sdk, sdk, sdk, sdk)
        val userPreferred = TelecomCompatState.System(TelecomCompatState.System.Support.UserPreferred)
        // Before any error the state already follows the disabled auto-switch, and an error keeps it.
        assertEquals(userPreferred, manager.telecomCompatState.value)
        // Delivers the error to every registered listener, with no call attached.
        listeners.invokeEvent {
            it.onTelecomError(null, TelecomError(CallControlResult.Error.FailedToSetAudioRoute, TelecomErrorSeverity.Error, null))
        }
        assertEquals(userPreferred, manager.telecomCompatState.value)
    }

    @Test
    fun aTelecomErrorDuringACallWithAutoSwitchOnMovesItToCompatibilityRouting() {
        val (app, sdk) = startWithStoredStrategy(TelecomStrategyKind.System)
        val compat = Embryo.getService(GuiTelecomService::class.java).telecomCompat
        compat.enableCallSessionAutoCompatSwitch(true)
        // Telecom fails the call's answer, which the SDK reports as a Telecom error.
        Shadow.extract<PlatformTelecom>(app.getSystemService(TelecomManager::class.java)).refused += "answer"
        // The call rings in the engine, and await waits until the state machine reports it.
        val call = sdk.ringInEngine("c1")
        await { sdk.callStateMachine.reportedCalls.value.singleOrNull() }
        // Before any error, the state is System with Stable support.
        assertEquals(TelecomCompatState.System(TelecomCompatState.System.Support.Stable), compat.telecomCompatState.value)

        // Answering makes the shadow refuse the operation, and the resulting Telecom error should
        // trigger the switch.
        sdk.engineCall(CallChangeEvent.CallStateChanged(call, Call.State.IncomingAnswered))
        // Waits until the state becomes Compat scoped to the current call.
        await { compat.telecomCompatState.value.takeIf { it == TelecomCompatState.Compat(TelecomCompatState.Compat.Scope.CurrentCall) } }
        // The strategy controller must also report Compatibility as the current strategy.
        assertEquals(TelecomStrategyKind.Compatibility, sdk.getTelecom().getTelecomStrategyController().currentTelecomStrategy.value)
    }
}
