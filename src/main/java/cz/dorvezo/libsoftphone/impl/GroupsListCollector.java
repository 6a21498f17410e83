/*
 * Publishes each emitted list under the "groups" topic through the WebSocketClient, wrapped in a
 * GroupsSnapshotReporterLambda. A suspended publish returns its marker to the caller unchanged; a
 * completed one makes emit return Unit.
 */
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
    public final WebSocketClient sender;

    public GroupsListCollector(WebSocketClient sender) {
        this.sender = sender;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        List list = (List) o;
        Object unit = sender.publish("groups", new GroupsSnapshotReporterLambda(list), continuation);
        if (unit == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return unit;
        }
        return Unit.INSTANCE;
    }
}
