package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.DeferrableScope

/// Runs the second step only when the first one returns false.
class RetryIfFalseLambda(
    private val ensureRecordAudioPermission: suspend () -> Boolean,
    private val ensureRecordAudioPermission2: suspend () -> Unit,
) {
    suspend fun invoke(
        scope: DeferrableScope,
    ) {
        // The second step runs only when the first returns false, and only once.
        if (!ensureRecordAudioPermission()) {
            ensureRecordAudioPermission2()
        }
    }
}
