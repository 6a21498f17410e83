/*
 * Exposes telecom objects taken from a LibsoftphoneImpl through the LibsoftphoneTelecom interface.
 * The constructor captures both references once.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.Libsoftphone;
import cz.dorvezo.libsoftphone.telecom.ReportedCallRegistry;
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController;

public final class LibsoftphoneTelecomImpl implements Libsoftphone.LibsoftphoneTelecom {
    public final DelegatingTelecomStrategyController telecomStrategyController;
    public final ReportedCallStore reportedCallRegistry;

    public LibsoftphoneTelecomImpl(LibsoftphoneImpl components) {
        // The strategy controller is the components' telecomController.
        this.telecomStrategyController = components.telecomController;
        // The reported call registry is the components' callStateMachine, a ReportedCallStore
        // returned as ReportedCallRegistry.
        this.reportedCallRegistry = components.callStateMachine;
    }

    @Override
    public final TelecomStrategyController getTelecomStrategyController() {
        return this.telecomStrategyController;
    }

    @Override
    public final ReportedCallRegistry getReportedCallRegistry() {
        return this.reportedCallRegistry;
    }
}
