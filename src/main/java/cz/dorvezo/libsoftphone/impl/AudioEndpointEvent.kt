package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * The audio endpoint of a reported call changed to [endpoint].
 */
internal data class AudioEndpointEvent(val endpoint: AudioEndpoint?)
