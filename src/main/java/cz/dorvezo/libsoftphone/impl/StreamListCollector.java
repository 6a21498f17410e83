/*
 * Sends every endpoint list emitted by a flow onto a mutable stream, wrapped in an
 * AvailableAudioEndpointsChangedEvent.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.MutableStream;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends each collected endpoint list to the stream as an available-endpoints event.
 */
public final class StreamListCollector implements FlowCollector {
    public final MutableStream stream;

    public StreamListCollector(MutableStream stream) {
        this.stream = stream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The cast assumes List emissions; an empty list is still sent as an event.
        List audioEndpoints = (List) value;
        Object result = stream.send(new AvailableAudioEndpointsChangedEvent(audioEndpoints), continuation);
        // A suspended send returns the marker unchanged; a completed one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
