/*
 * Starts a privilege acquisition through the owner's manager, passing a LeaseContext that carries
 * the requested privileges, the deferred result and the owner.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.AcquireResult
import cz.dorvezo.libsoftphone.internal.process.Privilege
import kotlinx.coroutines.CompletableDeferred
import java.util.EnumSet

internal class StartAcquireTask(
    private val owner: PrivilegedAcquirer,
    private val deferred: CompletableDeferred<AcquireResult>,
    private val requestedTypes: EnumSet<Privilege>,
) {
    fun run() {
        val result = owner.manager.start {
            LeaseContext(
                requestedSet = requestedTypes,
                leaseDeferred = deferred,
                owner = owner,
            )
        }

        // When start fails, the deferred is completed here with a Failure for the requested set,
        // so its awaiter gets a result; on success it travels on inside the LeaseContext.
        if (!result.isSuccess) {
            deferred.complete(AcquireResult.Failure(requestedTypes, result.error!!))
        }
    }
}
