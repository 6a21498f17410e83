/*
 * Starts a single wait for endpoints in the helper's scope and remembers the job each
 * onEndpointsAvailable returns, so that unavailability can cancel it. Two cleanups are deferred on
 * the caller's scope: stopping the wait, and cancelling and forgetting the endpoints job.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.DeferrableScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun RecordAudioPermissionManager.waitForEndpoints(scope: DeferrableScope) {
    var endpointsJob: Job? = null
    val helper = audioPermissionHelper
    val onAvailable: suspend () -> Unit = {
        endpointsJob = onEndpointsAvailable()
    }
    // Cancels only the job from the latest onAvailable and does nothing before the first one.
    val onUnavailable: suspend () -> Unit = {
        endpointsJob?.cancel()
    }
    // Only one wait for endpoints may run at a time
    check(helper.waitJob == null) { "Already waiting for endpoints" }
    // waitJob is set here, so a second call fails the check until waitJob is null again.
    helper.waitJob = helper.coroutineScope.launch {
        helper.awaitEndpoints(onAvailable, onUnavailable)
    }
    scope.defer { stopWaitingForEndpoints() }
    scope.defer { endpointsJob?.cancel(); endpointsJob = null }
}
