/*
 * Maps each audio endpoint from an upstream flow to a Boolean and forwards it to the wrapped
 * collector.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

import kotlinx.coroutines.flow.FlowCollector

internal class ReceiverFilterCollector(
    val collector: FlowCollector<Boolean>,
) : FlowCollector<AudioEndpoint?> {

    // Emits whether the current endpoint is the receiver.
    override suspend fun emit(value: AudioEndpoint?) {
        // A null endpoint yields false.
        collector.emit(value?.type == AudioEndpoint.Type.Receiver)
    }
}
