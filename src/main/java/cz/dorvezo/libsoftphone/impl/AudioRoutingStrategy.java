package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.CallException;
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Methods that take a Continuation are suspending calls. They may return the suspension marker
 * instead of a result.
 */
public interface AudioRoutingStrategy {
    StateFlow getAvailableStartingAudioEndpoints();

    StateFlow getCurrentCallState();

    void resetRouting();

    /**
     * Suspends until the call starts and may fail with CallException.
     */
    Object startCall(TelecomStrategy.CallAttributes callAttributes, GroupTelecomRegistrar groupTelecomRegistrar, Continuation continuation) throws CallException;

    Object switchReportedCallsToCompatibilityAudioRouting(Continuation continuation);

    Object testSystemAudioRoutingOnCurrentDevice(Continuation continuation);
}
