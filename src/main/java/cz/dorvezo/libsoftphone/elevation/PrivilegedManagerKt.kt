/*
 * Defines how privileges are acquired: acquire suspends and yields either a Lease, with the
 * granted privileges and a suspending release callback, or a Failure with the error.
 */
package cz.dorvezo.libsoftphone.elevation

import cz.dorvezo.libsoftphone.internal.process.Privilege

import java.util.EnumSet

interface PrivilegedManagerKt {

    data class Lease(
        val privileges: EnumSet<Privilege>,
        val release: suspend () -> ReleaseResult,
    ) : AcquireResult

    sealed interface AcquireResult {

        data class Failure(
            val privileges: EnumSet<Privilege>,
            val error: Throwable,
        ) : AcquireResult
    }

    interface ReleaseResult {

        object Success : ReleaseResult
        data class Failure(val error: Throwable) : ReleaseResult
    }

    suspend fun acquire(privileges: EnumSet<Privilege>): AcquireResult
}
