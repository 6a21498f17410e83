package cz.dorvezo.libsoftphone.impl

/** Registers the owner's audio device sink observer. */
internal class AudioSinkRegistration(
    private val owner: CommunicationDeviceEndpointService,
) {
    suspend fun register() {
        // Suspends until the owner's device observer finishes registering.
        val self = owner.deviceSinkObserver
        self.register()
    }
}
