/*
 * Detects telecom moving a call to the speakerphone shortly after it starts, and switches it back.
 * It waits up to one second each for the first endpoint and a non-empty endpoint list. With a
 * speaker and receiver pair it first undoes any switch to the speaker that has already happened.
 * It then waits up to five seconds for the speaker, picks the endpoint to return to, and reports
 * the result. SpeakerWorkaroundCoroutine wraps this as a suspend lambda.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/**
 * Detect and work around a bug in telecom where it spuriously routes the
 * call to the speakerphone right after it starts ringing.
 */
private suspend fun CallSessionController.speakerWorkaround(scope: CoroutineScope) {
    if (callAttributes.preferredStartingAudioEndpoint != null) {
        // A starting endpoint was requested explicitly, avoid the workaround.
        CallSessionController.log.debug("Preferred starting endpoint specified, skipping speaker workaround")
        return
    }

    val initialEndpoint = withTimeoutOrNull(1.seconds) {
        // mapNotNull skips states with no current endpoint, so the first non-null endpoint becomes
        // the initial one. A timeout yields null, and the function stops.
        currentEndpointState.mapNotNull { it.second }.first()
    }
    if (initialEndpoint == null) {
        CallSessionController.log.warning("Telecom didn't report initial audio endpoint, cannot do speaker workaround")
        return
    }

    val availableEndpoints = withTimeoutOrNull(1.seconds) {
        availableEndpointsState
            .map { it.second }
            .filter { it.isNotEmpty() }
            .first()
    }
    if (availableEndpoints == null) {
        CallSessionController.log.warning("Telecom didn't report available audio endpoints, cannot do speaker workaround")
        return
    }

    // For example, with endpoints [Receiver, Speaker], initial Receiver and current Speaker, it
    // switches back to Receiver with a two-second timeout. The result is ignored, and the
    // five-second wait still follows.
    if (SpeakerReceiverPairs.isSpeakerReceiverPair(availableEndpoints)) {
        if (initialEndpoint.type != AudioEndpoint.Type.Speaker) {
            // Check if telecom has already applied speaker workaround
            var currentEndpoint = currentEndpointState.value.second
            if (currentEndpoint?.type == AudioEndpoint.Type.Speaker) {
                CallSessionController.log.debug("Speaker workaround applied, switching back to initial endpoint %s", initialEndpoint)
                switchAudioEndpoint(initialEndpoint, timeout = 2.seconds)
            }
        }
    }

    val suspiciousEndpoint = awaitEndpointType(AudioEndpoint.Type.Speaker, 5.seconds)
    if (suspiciousEndpoint == null) {
        CallSessionController.log.debug("No spurious endpoint change detected after ringing, not applying workaround")
        return
    }

    val endpoint = suspiciousEndpoint
    // The initial endpoint must still be in the latest available list to be reused.
    var isInitialEndpointUsable = initialEndpoint in availableEndpointsState.value.second
    // A watch is not reused as the initial endpoint while the pending route is App.
    if (pendingEndpointFlow.value == AudioRouteKind.App && audioEndpointFilter.isWatch(initialEndpoint)) {
        isInitialEndpointUsable = false
    }
    var selectedEndpoint = when (isInitialEndpointUsable) {
        true -> initialEndpoint
        // selectDefaultEndpoint may find nothing, which leads to the give-up branch.
        false -> selectDefaultEndpoint(audioEndpointFilter, availableEndpointsState.value.second)
    }
    if (selectedEndpoint == null) {
        CallSessionController.log.info("Spurious upgrade to speaker detected, but no suitable endpoint to switch back to, giving up")
        trackingEventReporter.reportError(
            TelecomError(
                CallControlResult.Error.TelecomBugAutofixFailed,
                TelecomErrorSeverity.Warning,
                callAttributes.groupId
            )
        )
        return
    }

    CallSessionController.log.warning("Bug in telecom, reverting spurious upgrade from %s back to %s", endpoint, selectedEndpoint)

    // A successful switch reports an autofix with reason SpeakerAfterAnswering. An error is
    // reported as TelecomBugAutofixFailed. A null result returns without any report.
    when (switchAudioEndpointWithRetry(selectedEndpoint, timeout = 2.seconds, retries = 2)) {
        is CallControlResult.Success ->
            trackingEventReporter.reportBugAutofixed(AudioRouteFallbackReason.SpeakerAfterAnswering)
        is CallControlResult.Error ->
            trackingEventReporter.reportError(TelecomError(
                CallControlResult.Error.TelecomBugAutofixFailed,
                TelecomErrorSeverity.Warning,
                callAttributes.groupId
            ))
        null ->
            return
    }
}

/** Runs the speaker workaround for [controller]; the block [AudioCallStarter] hands to waitForCallType. */
internal class SpeakerWorkaroundCoroutine(
    private val controller: CallSessionController,
    private val scope: CoroutineScope,
) : suspend () -> Unit {
    /**
     * Delegates to the extension function above with the stored controller and scope.
     */
    override suspend fun invoke() = controller.speakerWorkaround(scope)
}
