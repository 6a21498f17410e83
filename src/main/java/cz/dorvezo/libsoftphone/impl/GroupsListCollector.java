package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends the groups list as a "groups" message.
 */
public final class GroupsListCollector implements FlowCollector {
    public final MessageSender sender;

    public GroupsListCollector(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        // Each emission, even an empty list, becomes one "groups" message carrying the whole list.
        Unit unit = sender.send("groups", new GroupsPayload(list));
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }
}
