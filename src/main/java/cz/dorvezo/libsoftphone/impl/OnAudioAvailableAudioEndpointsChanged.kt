/*
 * Carries the updated list of available audio endpoints as an audio observer event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal data class OnAudioAvailableAudioEndpointsChanged(val endpoints: List<AudioEndpoint>) : AudioObserverEvent
