/*
 * Converts each emitted strategy kind to the string returned by its name() and sends that string
 * on the stream. A null kind, or a null name, is sent as "None", so every emission produces a
 * string on the stream. A suspended send hands its marker back to the caller; otherwise emit
 * returns Unit.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.SendStream;
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends the name of the telecom strategy, or "None" when there is none.
 */
public final class TelecomStrategySender implements FlowCollector {
    public final SendStream stream;

    public TelecomStrategySender(SendStream stream) {
        this.stream = stream;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        TelecomStrategyKind kind = (TelecomStrategyKind) o;
        SendStream stream = this.stream;
        String name;
        if (kind == null || (name = kind.name()) == null) {
            name = "None";
        }
        Object result = stream.send(name, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
