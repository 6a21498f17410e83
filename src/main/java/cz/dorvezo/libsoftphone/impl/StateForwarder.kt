/*
 * Collects the resolver's playableState into a RingingPlayableCollector built on the WebSocket
 * client.
 */
package cz.dorvezo.libsoftphone.impl

internal class StateForwarder(
    private val holder: RingerPlayableResolver,
    private val sink: WebSocketClient,
) {
    suspend operator fun invoke() {
        holder.playableState.collect(RingingPlayableCollector(sink))
    }
}
