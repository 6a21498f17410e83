package cz.dorvezo.commons.audio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/** A change in the audio devices the system reports; receivers pick the sinks out themselves. */
sealed interface AudioDeviceEvent {
    class AudioDevicesAdded(val addedDevices: List<AudioDeviceInfo>) : AudioDeviceEvent
    class AudioDevicesRemoved(val removedDevices: List<AudioDeviceInfo>) : AudioDeviceEvent

    /** Every device present now; it replaces what a receiver tracked so far. */
    class AudioDevicesSnapshot(val devices: List<AudioDeviceInfo>) : AudioDeviceEvent
}

/** Turns the audio manager's device callbacks into [AudioDeviceEvent]s on [eventsChannel]. */
class AudioDeviceSinkObserver(private val audioManager: AudioManager) {
    private val events = Channel<AudioDeviceEvent>(Channel.UNLIMITED)

    /** Closed when [register] ends, so a loop over it ends with the observation. */
    val eventsChannel: ReceiveChannel<AudioDeviceEvent> get() = events

    private val callback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            events.trySend(AudioDeviceEvent.AudioDevicesAdded(addedDevices.toList()))
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            events.trySend(AudioDeviceEvent.AudioDevicesRemoved(removedDevices.toList()))
        }
    }

    /**
     * Observes device changes until cancelled. The system reports the devices already present as
     * added right after registration.
     */
    suspend fun register() {
        try {
            audioManager.registerAudioDeviceCallback(callback, null)
            awaitCancellation()
        } finally {
            audioManager.unregisterAudioDeviceCallback(callback)
            events.close()
        }
    }

    /** Sends a snapshot of the devices present now. */
    fun reloadAudioEndpoints() {
        events.trySend(AudioDeviceEvent.AudioDevicesSnapshot(audioManager.getDevices(AudioManager.GET_DEVICES_ALL).toList()))
    }
}
