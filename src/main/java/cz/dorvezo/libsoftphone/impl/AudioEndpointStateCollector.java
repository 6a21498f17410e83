/*
 * Mirrors each AudioEndpoint emitted by a flow into the scope's mutableCurrentAudioEndpoint state,
 * without suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class AudioEndpointStateCollector implements FlowCollector {
    public final CallControlScopeImpl scope;

    public AudioEndpointStateCollector(CallControlScopeImpl callControlScopeImpl) {
        this.scope = callControlScopeImpl;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws ClassCastException if the flow emits anything other than an
        // AudioEndpoint.
        AudioEndpoint audioEndpoint = (AudioEndpoint) obj;
        this.scope.mutableCurrentAudioEndpoint.setValue(audioEndpoint);
        return Unit.INSTANCE;
    }
}
