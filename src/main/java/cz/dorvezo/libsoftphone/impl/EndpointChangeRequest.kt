package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.CoroutineScope

/** Sends a RequestEndpointChange to the call's control scope and reports the result. */
internal class EndpointChangeRequest(
    private val controller: TelecomCallController,
    private val callSession: ReportedGroup,
    private val endpoint: AudioEndpoint,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = request()

    suspend fun request() {
        // Suspends until the call's control scope returns a result for this endpoint.
        val result: CallControlResult = callSession.controlScope.callControlEvents.send(CallControlScope.CallControlEvent.RequestEndpointChange(endpoint))
        // The result is always passed to report with Warning severity against the session's
        // group. Nothing is retried here.
        controller.report(result, callSession.group, TelecomErrorSeverity.Warning, "Requesting audio endpoint change to $endpoint")
    }
}
