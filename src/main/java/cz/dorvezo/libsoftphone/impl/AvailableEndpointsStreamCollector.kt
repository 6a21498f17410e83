/*
 * Forwards each endpoint list that the call scope publishes on availableEndpoints into the stream,
 * wrapping the stream in StreamListCollector and then EndpointListMapper.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.MutableStream

internal class AvailableEndpointsStreamCollector(
    private val callScope: CallControlScope,
    private val stream: MutableStream<CallControlInput>
) {

    /**
     * Suspends while the flow keeps emitting, so cancelling the calling coroutine stops it.
     */
    suspend fun collectAvailableEndpoints() {
        callScope.availableEndpoints.collect(EndpointListMapper(StreamListCollector(stream)))
    }
}
