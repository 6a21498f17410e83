/*
 * Writes each emitted list into the owner's starting audio endpoints state with setValue,
 * replacing whatever was there before. Nothing here suspends, so emit always returns Unit
 * directly.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Stores each emitted list in the owner's state.
 */
public final class ListStateCollector implements FlowCollector {
    public final TelecomStrategyManager owner;

    public ListStateCollector(TelecomStrategyManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        owner.getStartingAudioEndpoints().setValue(list);
        return Unit.INSTANCE;
    }
}
