/*
 * Event carrying a new list of audio endpoints, usable both as call-control input and as an
 * audio-observer event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class AvailableAudioEndpointsChangedEvent(val newEndpoints: List<AudioEndpoint>) : CallControlInput, AudioObserverEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailableAudioEndpointsChangedEvent) return false

        // Equality and the hash depend only on the endpoint list, compared element by element in
        // order, so two events holding equal lists are interchangeable.
        if (this.newEndpoints != other.newEndpoints) return false

        return true
    }

    override fun hashCode(): Int = newEndpoints.hashCode()

    override fun toString(): String {
        return "AvailableAudioEndpointsChanged(newEndpoints=$newEndpoints)"
    }
}
