/*
 * Watches the call control scope's current endpoint and converts each value into the library's
 * audio endpoint type. After dropping consecutive duplicates, it hands each value to a collector
 * that feeds the call control input stream.
 */
package cz.dorvezo.libsoftphone.impl

import androidx.core.telecom.CallControlScope
import cz.dorvezo.ali.MutableStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class EndpointCollector(
    private val callControlScope: CallControlScope,
    private val stream: MutableStream<CallControlInput>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callControlScope.currentCallEndpoint
            .map { endpoint -> AudioEndpointConverter.fromCallEndpointCompat(endpoint) }
            .distinctUntilChanged()
            .collect(AudioEndpointChangedCollector(stream))
    }
}
