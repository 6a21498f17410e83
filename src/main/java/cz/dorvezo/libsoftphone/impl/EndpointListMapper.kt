/*
 * Adapts a collector of AudioEndpoint lists so it can receive lists of CallEndpointCompat.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallEndpointCompat
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector

internal class EndpointListMapper(
    private val downstream: FlowCollector<List<AudioEndpoint>>,
) : FlowCollector<List<CallEndpointCompat>> {
    override suspend fun emit(value: List<CallEndpointCompat>) {
        // Order and size are kept, and an empty list is passed on as empty.
        downstream.emit(value.map { AudioEndpointConverter.fromCallEndpointCompat(it) })
    }
}
