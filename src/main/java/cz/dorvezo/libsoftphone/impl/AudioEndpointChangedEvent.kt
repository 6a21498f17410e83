package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * The audio endpoint of a call changed to [endpoint].
 */
internal data class AudioEndpointChangedEvent(val endpoint: AudioEndpoint?) : CallControlInput, AudioObserverEvent
