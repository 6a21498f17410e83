/*
 * Relays Android communication-device changes as DeviceChangeEvent values on an unbounded channel.
 * awaitDeviceChanges registers the callback on the main executor, sends the current device first,
 * then suspends until cancelled and unregisters in finally.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel

internal class AudioDeviceChangeListener : AudioManager.OnCommunicationDeviceChangedListener {
    /**
     * Unlimited capacity means trySend from the callback is not refused for lack of room; events
     * queue until they are read.
     */
    private val deviceChannel = Channel<DeviceChangeEvent>(Channel.UNLIMITED)
    val deviceEvents: Channel<DeviceChangeEvent> = deviceChannel

    suspend fun awaitDeviceChanges(application: Application, audioManager: AudioManager) {
        try {
            audioManager.addOnCommunicationDeviceChangedListener(
                ContextCompat.getMainExecutor(application),
                this
            )
            // Send current device immediately so receivers get the initial state
            deviceChannel.trySend(DeviceChangeEvent(audioManager.communicationDevice))

            // Returns only through cancellation, which then runs the finally block that removes
            // the listener.
            awaitCancellation()
        } finally {
            audioManager.removeOnCommunicationDeviceChangedListener(this)
        }
    }

    override fun onCommunicationDeviceChanged(device: AudioDeviceInfo?) {
        deviceChannel.trySend(DeviceChangeEvent(device))
    }
}
