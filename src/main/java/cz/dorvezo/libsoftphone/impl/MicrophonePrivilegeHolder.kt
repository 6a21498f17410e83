/*
 * Holds at most one microphone privilege lease, taking it from the acquirer and later handing it
 * back. The nullable lease is its only state and enforces strict alternation, so acquiring twice
 * or releasing without a lease throws IllegalStateException.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.Log
import cz.dorvezo.libsoftphone.elevation.PrivilegedManagerKt
import cz.dorvezo.libsoftphone.internal.process.Privilege
import java.util.EnumSet

class MicrophonePrivilegeHolder(
    private val _privilegedManager: PrivilegedAcquirer,
) {
    /**
     * Non-null only between a successful acquire and the next release.
     */
    private var lease: PrivilegedManagerKt.Lease? = null

    /**
     * Acquires the microphone privilege for the foreground service.
     *
     * Returns false if the privilege could not be acquired. Must be paired with [releaseMicrophone].
     */
    suspend fun acquireMicrophone(): Boolean {
        check(lease == null) { "Missing call to stopForegroundService before starting again" }
        // Requests the Microphone privilege alone, and the result is either a Failure or the Lease
        // itself.
        return when (val result = _privilegedManager.acquire(EnumSet.of(Privilege.Microphone))) {
            is PrivilegedManagerKt.AcquireResult.Failure -> {
                log.error("Failed to acquire privileges for foreground service: ${result.error}")
                // On failure the lease stays null, so acquiring can be retried later.
                false
            }

            is PrivilegedManagerKt.Lease -> {
                lease = result
                log.debug("Successfully acquired privileges for foreground service")
                true
            }
        }
    }

    suspend fun releaseMicrophone() {
        val currentLease = checkNotNull(lease) {
            "Missing call to startForegroundService before stopping"
        }
        when (val result = currentLease.release()) {
            is PrivilegedManagerKt.ReleaseResult.Failure -> {
                log.error("Failed to release privileges for foreground service: ${result.error}")
            }

            else -> {
                log.debug("Successfully released privileges for foreground service")
            }
        }
        // Cleared even when release fails, so the holder can always acquire again afterwards.
        lease = null
    }

    companion object {
        val log = AudioLog.log
    }
}
