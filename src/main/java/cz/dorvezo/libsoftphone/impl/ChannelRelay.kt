/*
 * Forwards each volume change from the owner's audio monitor as a Unit event on the owner's
 * events.
 */
package cz.dorvezo.libsoftphone.impl

internal class ChannelRelay(
    private val owner: EmulatedTelecomStrategy,
) {
    suspend fun relay() {
        for (change in owner.audioDeviceMonitor.volumeFlow) {
            owner.events.emit(Unit)
        }
    }
}
