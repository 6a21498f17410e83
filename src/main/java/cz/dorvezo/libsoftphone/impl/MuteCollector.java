/*
 * Turns each Boolean mute flag emitted by a flow into a MuteChanged remote call-control event and
 * sends it on a mutable stream.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.MutableStream;
import cz.dorvezo.libsoftphone.telecom.CallControlScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Emits microphone-mute changes as remote call-control events.
 */
public final class MuteCollector implements FlowCollector {
    public final MutableStream stream;

    public MuteCollector(MutableStream stream) {
        this.stream = stream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Unboxing throws NullPointerException on a null emission and ClassCastException on a
        // non-Boolean one; an emission of true becomes MuteChanged(true).
        boolean isMuted = (Boolean) value;
        Object result = stream.send(
                new RemoteCallControlEventHolder(new CallControlScope.RemoteCallControlEvent.MuteChanged(isMuted)),
                continuation);
        // A suspended send returns the marker; a completed one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
