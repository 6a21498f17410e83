/*
 * Mirrors each list emitted by a flow into the scope's mutableAvailableAudioEndpoints state,
 * without suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AvailableEndpointsCollector implements FlowCollector {
    public final CallControlScopeImpl scope;

    public AvailableEndpointsCollector(CallControlScopeImpl callControlScopeImpl) {
        this.scope = callControlScopeImpl;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws ClassCastException for any value that is not a List.
        List list = (List) obj;
        this.scope.mutableAvailableAudioEndpoints.setValue(list);
        return Unit.INSTANCE;
    }
}
