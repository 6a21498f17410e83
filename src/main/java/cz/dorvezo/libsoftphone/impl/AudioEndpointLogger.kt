/*
 * Writes each emitted audio endpoint, null included, to the logger of AudioEndpointRepositoryImpl
 * at info level.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs changes in the current [AudioEndpoint].
 */
internal object AudioEndpointLogger : FlowCollector<AudioEndpoint?> {
    override suspend fun emit(value: AudioEndpoint?) {
        AudioEndpointRepositoryImpl.log.info("Current audio endpoint changed to: $value")
    }
}
