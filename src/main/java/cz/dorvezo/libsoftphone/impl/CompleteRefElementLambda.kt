/*
 * When run, completes the Completable held by the shared ref; a null element does nothing.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Completable
import kotlin.jvm.internal.Ref

internal class CompleteRefElementLambda(private val disposer: Ref.ObjectRef<*>) {
    suspend fun run() {
        val disposable = disposer.element as Completable?
        disposable?.complete()
    }
}
