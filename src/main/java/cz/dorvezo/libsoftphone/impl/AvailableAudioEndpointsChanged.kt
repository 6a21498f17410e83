/*
 * Holds the list of audio endpoints available after a change.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal data class AvailableAudioEndpointsChanged(val availableAudioEndpoints: List<AudioEndpoint>)
