/*
 * When invoked, passes the completable scope on to the owner's record app-op check.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableDeferrableScope

internal class CompletableBlock(
    private val owner: RecordAudioPermissionManager,
) {
    suspend operator fun invoke(scope: CompletableDeferrableScope) {
        owner.runRecordAppOpCheck(scope)
    }
}
