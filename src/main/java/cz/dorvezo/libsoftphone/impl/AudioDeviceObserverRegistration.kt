package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.audio.AudioDeviceSinkObserver

/** Registers the given AudioDeviceSinkObserver. */
private class AudioDeviceObserverRegistration(
    private val observer: AudioDeviceSinkObserver,
) {
    /**
     * Suspends for as long as observer.register() does. Nothing is returned.
     */
    suspend fun register() {
        observer.register()
    }
}
