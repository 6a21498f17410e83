/*
 * Turns a privileged context's start callbacks into a deferred acquire result. A successful start
 * yields a lease over the requested privileges, paired with a main-dispatch coroutine for the
 * owner. A failed start yields a failure that carries the cause.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.AcquireResult
import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.Lease
import cz.dorvezo.libsoftphone.internal.process.Privilege
import cz.dorvezo.libsoftphone.internal.process.PrivilegedContext
import java.util.EnumSet
import kotlinx.coroutines.CompletableDeferred

class LeaseContext(
    private val requestedSet: EnumSet<*>,
    private val leaseDeferred: CompletableDeferred<AcquireResult>,
    private val owner: PrivilegedAcquirer
) : PrivilegedContext(requestedSet) {
    override fun onStart() {
        // Only the first completion of the deferred takes effect, so a later callback leaves the
        // result unchanged.
        @Suppress("UNCHECKED_CAST")
        leaseDeferred.complete(Lease(requestedSet as EnumSet<Privilege>, MainDispatchCoroutine(owner, this)))
    }

    override fun onStartFailed(what: EnumSet<*>, why: Throwable) {
        @Suppress("UNCHECKED_CAST")
        leaseDeferred.complete(AcquireResult.Failure(what as EnumSet<Privilege>, why))
    }
}
