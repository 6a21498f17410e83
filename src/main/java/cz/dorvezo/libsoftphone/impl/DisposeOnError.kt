package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Disposable

/**
 * Disposes [disposable] when invoked; the cause is not inspected.
 */
internal class DisposeOnError(
    private val disposable: Disposable,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // A null cause disposes too, so normal completion also releases it.
        disposable.dispose()
    }
}
