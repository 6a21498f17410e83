/*
 * Wraps each emitted list in an OnTelecomError event and sends it on the event stream of the relay
 * returned by the reporter's observer controller. The relay is looked up again on every emit
 * rather than held in a field. A suspended send hands its marker back to the caller; otherwise
 * emit returns Unit.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ListSendCollector implements FlowCollector {
    public final TelecomErrorReporter forwarder;

    public ListSendCollector(TelecomErrorReporter forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        TelecomEventRelay target = forwarder.get_observerController();
        OnTelecomError event = new OnTelecomError(list);
        Object result = target.eventStream.send(event, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
