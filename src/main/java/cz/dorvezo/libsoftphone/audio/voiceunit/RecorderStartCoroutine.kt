/*
 * Keeps sending StartRecorder to the player control, waiting 500 ms after each failed send, for as
 * long as the scope stays active. Once a send succeeds, it registers recorderDeferred with the
 * scope.
 */
package cz.dorvezo.libsoftphone.audio.voiceunit

import cz.dorvezo.commons.CompletableDeferrableScope
import cz.dorvezo.libsoftphone.impl.AudioLog
import cz.dorvezo.libsoftphone.impl.RecordAudioPermissionManager
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal class RecorderStartCoroutine(private val owner: RecordAudioPermissionManager) {
    suspend fun start(scope: CompletableDeferrableScope) {
        with(owner) {
            var success = jni.get_playerControl().send(VoiceUnitJni.PlayerControl.StartRecorder)
            while (!success) {
                // If the scope is cancelled, the method returns without deferring anything, so
                // recorderDeferred is registered only after a successful start.
                if (!scope.isActive()) return

                AudioLog.log.debug("Initial recorder start attempt failed, retrying in 500ms")
                delay(500.milliseconds)

                success = jni.get_playerControl().send(VoiceUnitJni.PlayerControl.StartRecorder)
            }

            AudioLog.log.debug("Recorder started successfully")
            scope.defer(recorderDeferred)
        }
    }
}
