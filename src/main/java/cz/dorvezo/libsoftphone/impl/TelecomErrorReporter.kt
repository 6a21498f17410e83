package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reports Android Telecom related errors.
 */
internal class TelecomErrorReporter(
    coroutineScope: CoroutineScope,
    val _tracking: TrackingEventSender,
    val _observerController: TelecomEventRelay,
    strategyNameSink: SendStream<String, *>,
) {
    /**
     * Current errors.
     */
    val errors = MutableStateFlow(listOf<TelecomError>())

    /**
     * Current state of the [TelecomConnectionStrategy].
     */
    val currentState = MutableStateFlow<TelecomStrategyKind?>(null)

    /**
     * Both collectors live as long as coroutineScope, and they start only after errors and
     * currentState are initialised above.
     */
    init {
        coroutineScope.launch {
            StateCollector(this@TelecomErrorReporter).invoke(this)
        }
        coroutineScope.launch {
            StreamStateCollector(
                this@TelecomErrorReporter,
                strategyNameSink
            ).invoke(this)
        }
    }
    
    /**
     * Records the error and sends a tracking event for it.
     */
    fun reportError(error: TelecomError) {
        // += builds a new list, so StateFlow collectors see a changed value. Errors accumulate in
        // order of reporting.
        errors.value += error
        // The error is recorded before tracking, so observers of errors see it whether or not
        // tracking succeeds.
        _tracking.trackEvent(TrackingTelecomError(error.error, error.severity))
    }

    /**
     * Sends a tracking event for a telecom bug that was worked around.
     */
    fun reportBugAutofixed(kind: TelecomBugKind) {
        _tracking.trackEvent(TelecomBugAutofixed(kind))
    }
}

/** The telecom bugs the per-call workarounds fix. */
internal typealias TelecomBugKind = AudioRouteFallbackReason

@Serializable
@SerialName("TelecomBugAutofixed")
internal data class TelecomBugAutofixed(val kind: TelecomBugKind) : PayloadBase
