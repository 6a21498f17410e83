/*
 * Publishes each list emitted by a flow to the WebSocket client under the fixed topic
 * callManager/reportedGroups, wrapped in a GroupsSnapshotReporterLambda.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Publishes a state snapshot for the currently reported call groups.
 */
public final class ReportedGroupsCollector implements FlowCollector {
    public final WebSocketClient client;

    public ReportedGroupsCollector(WebSocketClient client) {
        this.client = client;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // An empty list is still published; the cast fails only when a value that is not a List
        // arrives.
        List groups = (List) value;

        Object result = client.publish(
                "callManager/reportedGroups",
                new GroupsSnapshotReporterLambda(groups),
                continuation);
        // A suspended publish passes the marker up; a completed one yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
