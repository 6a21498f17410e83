/*
 * Logs every emitted list of available audio endpoints at info level through AeriLogHolder. It is
 * a singleton object and holds no state.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector

object AudioEndpointsLogger : FlowCollector<List<AudioEndpoint>> {
    override suspend fun emit(list: List<AudioEndpoint>) {
        logEndpoints(list)
    }

    private fun logEndpoints(list: List<AudioEndpoint>) {
        AeriLogHolder.log.info("Available audio endpoints changed to: $list")
    }
}
