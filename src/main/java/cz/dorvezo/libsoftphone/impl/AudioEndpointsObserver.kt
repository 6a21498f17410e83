package cz.dorvezo.libsoftphone.impl

class AudioEndpointsObserver(
    private val owner: AudioEndpointController,
) {
    /**
     * Every list the repository emits is handed to ListForwarder(owner).
     */
    suspend fun observe() = owner.audioEndpointRepository.availableAudioEndpoints
        .collect(ListForwarder(owner))
}
