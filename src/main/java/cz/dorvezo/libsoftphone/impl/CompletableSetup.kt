/*
 * Registers steps on a CompletableBuilder in order, all bound to the permission manager: a
 * RetryIfFalseLambda built from the permission check and the drainer, a conditional defer, a
 * completable block, then a wait for endpoints.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableBuilder

internal class CompletableSetup(
    private val builderScope: RecordAudioPermissionManager,
    private val callbackHolder: ChannelDrainer,
) : suspend (CompletableBuilder) -> Unit {
    override suspend fun invoke(builder: CompletableBuilder) {
        val retryIfFalseLambda = RetryIfFalseLambda(builderScope::ensureRecordAudioPermission, callbackHolder::drain)
        builder.addCancelable(retryIfFalseLambda::invoke)
        val conditionalDeferrer = ConditionalDeferrer(builderScope)
        builder.addCancelable(conditionalDeferrer::deferIfAcquired)
        val completableBlock = CompletableBlock(builderScope)
        builder.addCompletable(completableBlock::invoke)
        builder.addCancelable { builderScope.waitForEndpoints(this) }
    }
}
