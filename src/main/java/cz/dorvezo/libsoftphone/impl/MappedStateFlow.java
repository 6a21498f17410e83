/*
 * Wraps a mutable state flow so that collecting it passes each value through a
 * TelecomStrategyFlowCollector. That collector holds the downstream collector and the strategy
 * manager given at construction.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Collects a mutable state flow through a collector bound to the strategy manager.
 */
public final class MappedStateFlow implements Flow {
    public final MutableStateFlow source;
    public final TelecomStrategyManager mapper;

    public MappedStateFlow(MutableStateFlow source, TelecomStrategyManager mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Each collection builds a new TelecomStrategyFlowCollector, so nothing is shared between
        // concurrent collectors except the source and the manager.
        Object result = source.collect(
                new TelecomStrategyFlowCollector(collector, mapper),
                continuation);
        // The suspension marker is passed up unchanged so the caller's coroutine can resume.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
