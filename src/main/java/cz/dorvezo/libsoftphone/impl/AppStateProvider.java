package cz.dorvezo.libsoftphone.impl;

import android.app.Application;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Exposes the phone state as a StateFlow.
 */
public interface AppStateProvider {

    /**
     * Returns the phone state; a StateFlow replays its current value to new collectors.
     */
    StateFlow getState();

    /**
     * Starts the provider for the supplied application.
     */
    Object start(Application application, Continuation continuation);
}
