/*
 * A coroutine context element that routes failures to the handler held in a LibsoftphoneImpl.
 * Placed in a context, it receives the uncaught exceptions of coroutines started there.
 */
package cz.dorvezo.libsoftphone.impl;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Forwards uncaught coroutine exceptions to the components' uncaught exception handler.
 */
public final class ThreadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final LibsoftphoneImpl components;

    /**
     * The key is stored as the element key; a context looks up exception handlers by
     * CoroutineExceptionHandler.Key.
     */
    public ThreadExceptionHandler(CoroutineExceptionHandler.Key key, LibsoftphoneImpl components) {
        super(key);
        this.components = components;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        // Thread.currentThread() is the thread running this handler when it is called.
        this.components.defaultExceptionHandler.uncaughtException(Thread.currentThread(), th);
    }
}
