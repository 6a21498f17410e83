/*
 * Completes the Completable held in the shared reference, if any, and then clears the reference.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.Completable
import kotlin.jvm.internal.Ref

class CompletableCompleter(
    private val completableRef: Ref.ObjectRef<Completable?>
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        completableRef.element?.complete()
        // A repeat call finds null and skips completion unless a new value was stored.
        completableRef.element = null
    }
}
