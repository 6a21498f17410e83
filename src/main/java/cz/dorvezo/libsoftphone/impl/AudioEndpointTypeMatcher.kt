/*
 * Tests whether a pair's second element is an AudioEndpoint of the given type; a null second
 * element yields false.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class AudioEndpointTypeMatcher(val type: AudioEndpoint.Type) : suspend (KeyValuePair<*, *>) -> Boolean {

    override suspend operator fun invoke(value: KeyValuePair<*, *>): Boolean =
        (value.second as AudioEndpoint?)?.type == type
}
