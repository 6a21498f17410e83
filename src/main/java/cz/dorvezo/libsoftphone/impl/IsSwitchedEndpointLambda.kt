/*
 * Returns true only when the given endpoint equals endpoint2 but not otherEndpoint. A null
 * endpoint yields false.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

class IsSwitchedEndpointLambda(
    private val endpoint2: AudioEndpoint,
    private val otherEndpoint: AudioEndpoint,
) {
    suspend fun run(endpoint: AudioEndpoint?): Boolean {
        return endpoint == endpoint2 && endpoint != otherEndpoint
    }
}
