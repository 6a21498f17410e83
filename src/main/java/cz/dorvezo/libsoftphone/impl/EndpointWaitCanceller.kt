/*
 * Cancels the job stored in the owner's audioPermissionHelper.waitJob and clears that field,
 * throwing IllegalStateException when no wait is pending.
 */
package cz.dorvezo.libsoftphone.impl

/**
 * Cancels the pending wait for endpoints.
 */
internal class EndpointWaitCanceller(
    private val owner: RecordAudioPermissionManager,
) {
    suspend fun cancel() {
        checkNotNull(owner.audioPermissionHelper.waitJob) {
            "Not waiting for endpoints"
        }

        owner.audioPermissionHelper.waitJob?.cancel()
        // Resetting makes a second cancel fail the check.
        owner.audioPermissionHelper.waitJob = null
    }
}
