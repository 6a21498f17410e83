/*
 * Translates DTMF events from a call flow into remote call-control events and sends each one on a
 * mutable stream, wrapped in a RemoteCallControlEventHolder. A PlayDigit event carries its digit
 * across unchanged. A Stop event maps to the shared Stop instance. Any other event sends nothing.
 */
package cz.dorvezo.libsoftphone.impl;

import androidx.core.telecom.CallDTMFEvent;

import cz.dorvezo.ali.MutableStream;
import cz.dorvezo.libsoftphone.telecom.CallControlScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Forwards DTMF events to the stream as remote call-control events, ignoring unknown values.
 */
public final class DtmfEventCollector implements FlowCollector {
    public final MutableStream stream;

    public DtmfEventCollector(MutableStream stream) {
        this.stream = stream;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The cast assumes the upstream flow emits only CallDTMFEvent values; anything else throws
        // ClassCastException.
        CallDTMFEvent dtmfEvent = (CallDTMFEvent) value;

        // A PlayDigit holding digit 5 becomes a holder around DTMFEvent.PlayDigit with that same
        // 5.
        if (dtmfEvent instanceof CallDTMFEvent.PlayDigit) {
            Object result = stream.send(
                    new RemoteCallControlEventHolder(
                            new CallControlScope.RemoteCallControlEvent.DTMFEvent.PlayDigit(
                                    ((CallDTMFEvent.PlayDigit) dtmfEvent).getDigit())),
                    continuation);
            // The suspension marker goes back as is so the coroutine resumes after the send
            // completes.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }

        if (dtmfEvent instanceof CallDTMFEvent.Stop) {
            Object result = stream.send(
                    new RemoteCallControlEventHolder(
                            CallControlScope.RemoteCallControlEvent.DTMFEvent.Stop.INSTANCE),
                    continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }

        // Any other CallDTMFEvent subtype sends nothing and completes at once with Unit.
        return Unit.INSTANCE;
    }
}
