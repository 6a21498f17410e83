/*
 * Wraps a Disposable as a plain function that disposes it when called.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Disposable

class DisposeAction(private val disposable: Disposable) : () -> Unit {
    override fun invoke() {
        disposable.dispose()
    }
}
