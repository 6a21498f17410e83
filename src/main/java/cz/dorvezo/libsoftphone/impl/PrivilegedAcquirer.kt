/*
 * Runs a privilege acquisition on the main dispatcher and suspends for its outcome. The
 * acquisition task gets the deferred, and the result returned is whatever value completes that
 * deferred.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt
import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt.AcquireResult
import cz.dorvezo.libsoftphone.internal.process.Privilege
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import java.util.EnumSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrivilegedAcquirer(private val instance: PrivilegedManager) : PrivilegedManagerKt {
    val manager: PrivilegedManager get() = instance

    override suspend fun acquire(privileges: EnumSet<Privilege>): AcquireResult {
        val deferred = CompletableDeferred<AcquireResult>()
        // Only starting the task runs on the main thread. The await below happens after leaving
        // that context, so it does not hold the main dispatcher.
        withContext(Dispatchers.Main) {
            StartAcquireTask(this@PrivilegedAcquirer, deferred, privileges).run()
        }
        return deferred.await()
    }
}
