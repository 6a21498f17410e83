/*
 * Reads audio device events from the sink observer's channel and keeps a local set of Bluetooth
 * SCO output endpoints. From that set it updates the manager's bluetoothEndpoint, logging and
 * calling reloadAudioEndpoints whenever the choice changes. Once the channel closes, it sets
 * currentEndpointFlow. It can also run as a suspend function of a CoroutineScope.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioDeviceInfo.TYPE_BLUETOOTH_SCO
import cz.dorvezo.commons.audio.AudioDeviceEvent
import cz.dorvezo.commons.audio.AudioDeviceSinkObserver
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope

internal class BluetoothDeviceObserver(
    private val observer: AudioDeviceSinkObserver,
    private val manager: AudioEndpointManager,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; invoking just runs observe until the event channel closes.
     */
    override suspend fun invoke(scope: CoroutineScope) = observe()

    suspend fun observe() {
        // mutableSetOf keeps insertion order, so first() is the earliest still-tracked device, and
        // equal endpoints are stored once.
        val btEndpoints = mutableSetOf<AudioEndpoint>()
        for (event in observer.eventsChannel) {
            when (event) {
                is AudioDeviceEvent.AudioDevicesAdded -> {
                    val cbInPhones = event.addedDevices
                        .filter { it.isSink }
                        .filter { it.type == TYPE_BLUETOOTH_SCO }
                        .map { AudioEndpointConverter.fromAudioDeviceInfo(it) }

                    btEndpoints.addAll(cbInPhones)
                    // An already-chosen endpoint is kept when another headset appears; only an
                    // arrival while none is chosen triggers a reload.
                    if (btEndpoints.isNotEmpty() && manager.bluetoothEndpoint == null) {
                        manager.bluetoothEndpoint = btEndpoints.first()
                        AudioEndpointManager.log.info("Bluetooth audio device connected: %s", manager.bluetoothEndpoint)
                        manager.reloadAudioEndpoints()
                    }
                }
                is AudioDeviceEvent.AudioDevicesRemoved -> {
                    val cbInPhones = event.removedDevices
                        .filter { it.isSink }
                        .filter { it.type == TYPE_BLUETOOTH_SCO }
                        .map { AudioEndpointConverter.fromAudioDeviceInfo(it) }
                    btEndpoints.removeAll(cbInPhones.toSet())

                    // Removing a device other than the current one changes only the set. Example:
                    // A is current and B is tracked; removing B keeps A, while removing A makes B
                    // current.
                    if (manager.bluetoothEndpoint != null && cbInPhones.contains(manager.bluetoothEndpoint)) {
                        AudioEndpointManager.log.info("Bluetooth audio device disconnected: %s", manager.bluetoothEndpoint)
                        manager.bluetoothEndpoint = btEndpoints.firstOrNull()
                        manager.reloadAudioEndpoints()
                    }
                }
                is AudioDeviceEvent.AudioDevicesSnapshot -> {
                    val cbInPhones = event.devices
                        .filter { it.isSink }
                        .filter { it.type == TYPE_BLUETOOTH_SCO }
                        .map { AudioEndpointConverter.fromAudioDeviceInfo(it) }

                    // A snapshot replaces the tracked set rather than merging into it.
                    btEndpoints.clear()
                    btEndpoints.addAll(cbInPhones)
                    // If the set is non-empty and an endpoint is already chosen, neither branch
                    // runs, so the chosen endpoint stays.
                    if (btEndpoints.isNotEmpty() && manager.bluetoothEndpoint == null) {
                        manager.bluetoothEndpoint = btEndpoints.first()
                        AudioEndpointManager.log.info("Bluetooth audio device connected: %s", manager.bluetoothEndpoint)
                        manager.reloadAudioEndpoints()
                    } else if (btEndpoints.isEmpty() && manager.bluetoothEndpoint != null) {
                        AudioEndpointManager.log.info("Bluetooth audio device disconnected: %s", manager.bluetoothEndpoint)
                        manager.bluetoothEndpoint = null
                        manager.reloadAudioEndpoints()
                    }
                }
                else -> {}
            }
        }

        // Runs only after the loop ends. Bluetooth wins when SCO is on and an endpoint is set.
        // Otherwise the requested endpoint is used, or else the speaker or receiver, depending on
        // the speakerphone state.
        manager.currentEndpointFlow.value = if (manager.audioManager.isBluetoothScoOn && manager.bluetoothEndpoint != null) {
            manager.bluetoothEndpoint
        } else {
            manager.requestedEndpoint
                ?: if (manager.audioManager.isSpeakerphoneOn) {
                    manager.speakerEndpoint
                } else {
                    manager.receiverEndpoint
                }
        }
    }

}
