/*
 * Keeps the owner's set of known audio devices in step with device events and refreshes the
 * current communication endpoint after each one. The loop runs until the observer's event channel
 * is closed. Each update writes a new set into devices rather than changing the old one.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.audio.AudioDeviceEvent

/** Keeps the known devices and the current communication device in sync with device events. */
private class AudioDeviceEventLambda(private val owner: CommunicationDeviceEndpointService) {
    suspend fun invoke() {
        for (event in owner.deviceSinkObserver.eventsChannel) {
            if (event is AudioDeviceEvent.AudioDevicesAdded) {
                // Add works on a copy. Set semantics drop duplicates: with {A} known and {A, B}
                // added, the result is {A, B}.
                val devices = owner.devices.value.toMutableSet()
                devices.addAll(event.addedDevices)
                owner.devices.value = devices
            } else if (event is AudioDeviceEvent.AudioDevicesRemoved) {
                val devices = owner.devices.value.toMutableSet()
                devices.removeAll(event.removedDevices)
                owner.devices.value = devices
            } else if (event is AudioDeviceEvent.AudioDevicesSnapshot) {
                // A snapshot replaces the whole set, dropping anything not listed in it.
                owner.devices.value = event.devices.toSet()
            }
            // This runs after every event, including kinds not matched above. A null communication
            // device sets the endpoint to null.
            val communicationDevice = owner.audioManager.communicationDevice
            owner.currentAudioEndpoint.value =
                if (communicationDevice != null) AudioEndpointConverter.fromAudioDeviceInfo(communicationDevice) else null
        }
    }
}
