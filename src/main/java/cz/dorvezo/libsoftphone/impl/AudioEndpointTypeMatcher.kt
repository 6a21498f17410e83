package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class AudioEndpointTypeMatcher(val type: AudioEndpoint.Type) : suspend (ValuePair<*, *>) -> Boolean {

    /**
     * Throws if second isn't an AudioEndpoint; a null second never matches.
     */
    override suspend operator fun invoke(value: ValuePair<*, *>): Boolean =
        (value.second as AudioEndpoint?)?.type == type
}
