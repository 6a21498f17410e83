/*
 * Sends one SetCallAudioEndpoint event, carrying a fixed endpoint, on the routing controller's
 * call manager events.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class SetCallAudioEndpointSender(
    private val owner: AudioRoutingControllerImpl,
    private val endpoint: AudioEndpoint
) {
    /**
     * Wraps the endpoint in a SetCallAudioEndpoint event for the owner.
     */
    suspend fun send() {
        owner.callManagerEvents.send(SetCallAudioEndpoint(endpoint))
    }
}
