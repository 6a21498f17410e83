/*
 * Serves as a coroutine body: invoking it ignores the scope argument and has the owner's
 * connection store monitor SCO audio state using the application and audio manager.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import kotlinx.coroutines.CoroutineScope

internal class AudioRouteInitializer(
    private val owner: ScoConnectionMonitor,
    private val application: Application,
    private val audioManager: AudioManager,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        owner.connectionStore.monitorScoAudioState(application, audioManager)
    }
}
