package cz.dorvezo.libsoftphone.impl;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Resumes the stored continuation with Unit when run. It holds no other state.
 */
public final class ResumeUnitRunnable implements Runnable {
    public final CancellableContinuation continuation;

    public ResumeUnitRunnable(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        CancellableContinuation continuation = this.continuation;
        // Result is an inline class, so a successful result is the value itself
        continuation.resumeWith(Unit.INSTANCE);
    }
}
