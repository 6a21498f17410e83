/*
 * Relays each audio endpoint emitted by a flow into a mutable stream, wrapped in an
 * AudioEndpointChangedEvent.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.MutableStream;
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Emits audio-endpoint changes to the stream.
 */
public final class AudioEndpointChangedCollector implements FlowCollector {
    public final MutableStream stream;

    public AudioEndpointChangedCollector(MutableStream stream) {
        this.stream = stream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The cast assumes the upstream flow emits AudioEndpoint values; anything else throws
        // ClassCastException.
        AudioEndpoint audioEndpoint = (AudioEndpoint) value;
        Object result = stream.send(new AudioEndpointChangedEvent(audioEndpoint), continuation);
        // A suspended send returns the marker so it can finish later; a completed send yields
        // Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
