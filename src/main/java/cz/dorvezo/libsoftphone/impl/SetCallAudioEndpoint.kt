/*
 * A data-class AudioRoutingRequest carrying one endpoint, compared by value.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

data class SetCallAudioEndpoint(
    val endpoint: AudioEndpoint,
): AudioRoutingRequest
