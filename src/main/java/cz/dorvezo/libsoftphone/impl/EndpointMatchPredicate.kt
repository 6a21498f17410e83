/*
 * Tests whether a key-value pair's second element equals the given endpoint and ignores the first
 * element.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class EndpointMatchPredicate(
    private val endpoint: AudioEndpoint,
) {
    fun matches(value: KeyValuePair<*, *>): Boolean {
        return value.second == endpoint
    }
}
