/*
 * Waits on the call session controller for the Audio call type, handing it a
 * SpeakerWorkaroundCoroutine built from the same controller and the caller's scope.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallType
import kotlinx.coroutines.CoroutineScope

internal class AudioCallStarter(
    private val audioCallManager: CallSessionController,
) {
    suspend fun start(coroutineScope: CoroutineScope) {
        audioCallManager.waitForCallType(CallType.Audio, SpeakerWorkaroundCoroutine(audioCallManager, coroutineScope))
    }
}
