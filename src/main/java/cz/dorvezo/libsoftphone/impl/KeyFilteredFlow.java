/*
 * Wraps a source flow so that each collection sends its values through a
 * KeyDeserializingFlowCollector. That collector is built from the downstream collector and the key
 * fixed at construction.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.config.Key;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects a source flow through a collector bound to a specific key.
 */
public final class KeyFilteredFlow implements Flow {
    public final Flow source;
    public final Key key;

    public KeyFilteredFlow(Flow source, Key key) {
        this.source = source;
        this.key = key;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Each collect call builds a new wrapper, so separate collections share only the source
        // and the key.
        Object result = source.collect(
                new KeyDeserializingFlowCollector(collector, key),
                continuation);
        // A suspended collection returns the marker; a finished one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
