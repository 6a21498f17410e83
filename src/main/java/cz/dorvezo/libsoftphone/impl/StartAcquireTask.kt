package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.AcquireResult
import kotlinx.coroutines.CompletableDeferred
import java.util.EnumSet

internal class StartAcquireTask(
    private val owner: PrivilegedManagerHolder,
    private val deferred: CompletableDeferred<AcquireResult>,
    private val requestedTypes: EnumSet<PrivilegedType>,
) {
    fun run() {
        val result = owner.manager.start {
            AcquireTask(
                requestedTypes = requestedTypes,
                deferred = deferred,
                owner = owner,
            )
        }

        // If start fails, AcquireTask never runs to complete the deferred, so the failure is
        // reported here instead.
        if (!result.isSuccess) {
            deferred.complete(AcquireResult.Failure(requestedTypes, result.error!!))
        }
    }
}
