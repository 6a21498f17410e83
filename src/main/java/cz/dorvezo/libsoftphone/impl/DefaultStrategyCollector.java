/*
 * Receives strategy kinds from a flow and writes each one into the shared store's defaultStrategy
 * without suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stores the collected strategy kind, falling back to System when none is set.
 */
public final class DefaultStrategyCollector implements FlowCollector {
    public final TelecomStrategyStore store;

    public DefaultStrategyCollector(TelecomStrategyStore store) {
        this.store = store;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        TelecomStrategyKind strategyKind = (TelecomStrategyKind) value;
        // Because a null emission is stored as System, this path never writes null into
        // defaultStrategy.
        store.defaultStrategy.setValue(strategyKind == null ? TelecomStrategyKind.System : strategyKind);
        // setValue takes no continuation, so emit always completes directly with Unit.
        return Unit.INSTANCE;
    }
}
