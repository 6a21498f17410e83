package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt
import cz.dorvezo.libsoftphone.elevation.PrivilegesNeededAction
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import java.util.EnumSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrivilegedAcquirer(private val instance: PrivilegedManager) : PrivilegedManagerKt {
    override suspend fun acquire(set: EnumSet<*>): Result<PrivilegesNeededAction> {
        val deferred = CompletableDeferred<Result<PrivilegesNeededAction>>()
        // The acquire task is started on the main thread. acquire then suspends until something
        // completes the deferred, so it never returns if nothing does.
        withContext(Dispatchers.Main) {
            startAcquireTask(this@PrivilegedAcquirer, deferred, set)
        }
        return deferred.await()
    }
}
