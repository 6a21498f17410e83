/*
 * Turns each emission into a refresh of a TelecomCallController. The emitted value is ignored, so
 * the flow serves only as a trigger.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.TelecomCallController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ReloadingListCollector implements FlowCollector {
    public final TelecomCallController controller;

    public ReloadingListCollector(TelecomCallController telecomCallController) {
        this.controller = telecomCallController;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // refresh may suspend; its COROUTINE_SUSPENDED marker is returned unchanged, so the next
        // value waits until the refresh finishes.
        Object refresh = this.controller.refresh(continuation);
        return refresh == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? refresh : Unit.INSTANCE;
    }
}
