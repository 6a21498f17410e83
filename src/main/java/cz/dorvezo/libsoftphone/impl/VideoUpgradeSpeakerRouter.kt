/*
 * On video upgrade, moves call audio to the speaker when it is on the earpiece or a watch. It
 * reads the router's current and available endpoint states, picks the first speaker, and asks the
 * router to switch with retries. An Error result is reported as a warning tracking event tagged
 * with the call's group id.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import kotlin.time.Duration.Companion.seconds

internal class VideoUpgradeSpeakerRouter(private val router: CallSessionController) {

    suspend fun routeToSpeaker() {
        // With no current endpoint there is nothing to switch from, so the method returns.
        val currentAudio = router.currentEndpointState.value.second ?: return
        // Proceeds from the earpiece or a watch; any other route is left unchanged.
        if (
            currentAudio.type != AudioEndpoint.Type.Receiver &&
            !router.audioEndpointFilter.isWatch(currentAudio)
        ) {
            return
        }
        // If no speaker is listed, it returns without switching.
        val speaker = router.availableEndpointsState.value.second.firstOrNull { it.type == AudioEndpoint.Type.Speaker }
            ?: return

        TelecomSccsLogHolder.log.debug("Switching to speaker on video upgrade")

        // Passes a 2-second duration and a count of 2 to the retrying switch; only an Error result
        // is reported, and every other result is ignored.
        when (router.switchAudioEndpointWithRetry(speaker, 2.seconds, 2)) {
            is CallControlResult.Error ->
                router.trackingEventReporter.reportError(
                    TelecomError(
                        CallControlResult.Error.FailedToSetAudioRoute,
                        TelecomErrorSeverity.Warning,
                        router.callAttributes.groupId
                    )
                )
            else -> {}
        }
    }
}
