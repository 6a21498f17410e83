/*
 * Wraps a source flow so that each collection passes its values through a new
 * SystemPropertyCollector. That collector holds the downstream collector and the tag fixed at
 * construction.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through a collector bound to the given tag.
 */
public final class TaggedFlow implements Flow {
    public final Flow source;
    public final String tag;

    public TaggedFlow(Flow source, String tag) {
        this.source = source;
        this.tag = tag;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = source.collect(new SystemPropertyCollector(collector, tag), continuation);
        // A suspended collection passes the marker up unchanged; a finished one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
