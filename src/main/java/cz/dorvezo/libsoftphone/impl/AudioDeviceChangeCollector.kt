/*
 * Converts each listener device event into an endpoint and stores it as the owner's current audio
 * endpoint.
 */
package cz.dorvezo.libsoftphone.impl

internal class AudioDeviceChangeCollector(
    private val listener: AudioDeviceChangeListener,
    private val owner: CommunicationDeviceEndpointService
) {
    suspend fun collect() {
        for (event in listener.deviceEvents) {
            // A null device gives a null endpoint, which is still stored.
            val endpoint = event.device?.let(AudioEndpointConverter::fromAudioDeviceInfo)
            CommunicationDeviceEndpointService.log.info("Communication device changed: %s", endpoint)
            owner.currentAudioEndpoint.value = endpoint
        }
    }
}
