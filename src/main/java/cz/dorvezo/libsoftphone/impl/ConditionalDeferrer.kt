/*
 * Registers the holder's delayed action on the deferrable scope, but only when acquiring the
 * microphone through the privileged manager wrapper returns true.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.DeferrableScope

internal class ConditionalDeferrer(private val holder: RecordAudioPermissionManager) {
    suspend fun deferIfAcquired(scope: DeferrableScope) {
        if (holder.privilegedManagerWrapper.acquireMicrophone()) {
            scope.defer(holder.delayedActionLambda())
        }
    }
}
