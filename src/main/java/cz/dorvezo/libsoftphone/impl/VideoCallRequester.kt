/*
 * Waits on the session controller for the call type to become video. It passes a speaker-routing
 * callback bound to the same controller.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType

internal class VideoCallRequester(
    private val repository: CallSessionController,
) {
    suspend fun requestVideo() {
        repository.waitForCallType(
            CallType.Video,
            VideoUpgradeSpeakerRouter(repository)::routeToSpeaker,
        )
    }
}
