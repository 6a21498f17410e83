/*
 * Wraps the audio-route receiver registration as a suspend function of a scope, so it can run
 * wherever such an initializer is expected.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import kotlinx.coroutines.CoroutineScope

internal class ApplicationInitializer(
    private val installer: AudioRouteReceiver,
    private val application: Application,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored, and invoking simply delegates to run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        installer.registerAndAwait(application)
    }
}
