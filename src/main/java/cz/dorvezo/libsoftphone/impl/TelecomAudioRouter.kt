/*
 * Chooses one audio routing strategy at construction and forwards every AudioRoutingStrategy call
 * and property to it. A custom telecom strategy from the factory is wrapped in an adapter; when
 * the factory returns null, a built-in strategy manager is built from the other dependencies
 * instead. Either choice is wrapped with telemetry before use.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt

import android.app.Application
import cz.dorvezo.libsoftphone.LibsoftphoneComponentsFactory
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.CallException
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope

internal class TelecomAudioRouter(
    context: Application,
    coroutineScope: CoroutineScope,
    telemetry: TelemetryInfoProvider,
    componentsFactory: LibsoftphoneComponentsFactory,
    elevationStateManager: ElevationStateManagerKt,
    telecomTrackingEventReporter: TelecomErrorReporter,
    startingTelecomStrategyController: TelecomStrategyStore,
    audioEndpointFilter: WatchEndpointFilter,
) : AudioRoutingStrategy {
    /**
     * Declaration order matters: delegate must be initialized before the properties below that
     * read it during construction, or they would see it unset.
     */
    private val delegate: AudioRoutingStrategy = CustomTelecomStrategyFactory().createStrategy(context, coroutineScope, componentsFactory)
        .let { strategy ->
            if (strategy == null) {
                // Only this fallback path uses the elevation manager, error reporter, starting
                // strategy store and endpoint filter; the custom path ignores them.
                TelecomStrategyManager(
                    application = context,
                    coroutineScope = coroutineScope,
                    elevationStateManager = elevationStateManager,
                    trackingEventReporter = telecomTrackingEventReporter,
                    startingTelecomStrategyController = startingTelecomStrategyController,
                    audioEndpointFilter = audioEndpointFilter,
                )
            } else {
                TelecomStrategyAdapter(strategy)
            }
        }.withTelemetry(telemetry)

    /**
     * Read once at construction, like currentTelecomStrategy, so both always come from the delegate
     * chosen above.
     */
    override val availableStartingAudioEndpoints = delegate.availableStartingAudioEndpoints

    @Throws(CallException::class)
    override suspend fun startCall(attributes: TelecomStrategy.CallAttributes, endpointFilter: GroupTelecomRegistrar) {
        // A CallException from the delegate propagates unchanged to the caller, matching the
        // @Throws declaration.
        return delegate.startCall(attributes, endpointFilter)
    }

    override val currentTelecomStrategy = delegate.currentTelecomStrategy

    override fun resetRouting() {
        return delegate.resetRouting()
    }

    override suspend fun switchReportedCallsToCompatibilityAudioRouting() {
        return delegate.switchReportedCallsToCompatibilityAudioRouting()
    }

    override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult {
        return delegate.testSystemAudioRoutingOnCurrentDevice()
    }
}
