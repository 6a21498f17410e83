/*
 * Wraps an audio device sink observer as a suspend function of a coroutine scope; invoking it
 * ignores the scope and registers the observer.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.audio.AudioDeviceSinkObserver
import kotlinx.coroutines.CoroutineScope

/** Registers the given AudioDeviceSinkObserver. */
internal class AudioDeviceObserverRegistration(
    private val observer: AudioDeviceSinkObserver,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = register()

    suspend fun register() {
        observer.register()
    }
}
