/*
 * Supplies a fixed phone state through a singleton. Its read-only state flow is created once at
 * class load and holds PhoneState.Idle. Its start method returns at once without suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import android.app.Application;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Default phone-state provider whose state stays Idle and whose start does nothing.
 */
public final class AppStateProviderImpl implements AppStateProvider {
    public static final AppStateProviderImpl INSTANCE = new AppStateProviderImpl();

    /**
     * The mutable flow is exposed only through a read-only view and no other reference to it is
     * kept, so the value stays Idle.
     */
    public static final StateFlow state = FlowKt.asStateFlow(StateFlowKt.MutableStateFlow(PhoneState.Idle));

    @Override
    public StateFlow getState() {
        return state;
    }

    @Override
    public Object start(Application application, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
