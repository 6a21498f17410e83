package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.CompletableBuilder

class CompletableSetup(
    private val builderScope: RecordAudioPermissionManager,
    private val callbackHolder: ChannelDrainer,
) : CompletableBuilder.() -> Unit {
    override fun invoke(builder: CompletableBuilder) {
        // Items are added in this order: retry, conditional deferrer, the completable block, then
        // the endpoint wait.
        val retryIfFalseLambda = RetryIfFalseLambda(builderScope, callbackHolder)
        builder.addCancelable(retryIfFalseLambda)
        val conditionalDeferrer = ConditionalDeferrer(builderScope)
        builder.addCancelable(conditionalDeferrer)
        val completableBlock = CompletableBlock(builderScope)
        builder.addCompletable(completableBlock)
        val endpointWaitLambda = EndpointWaitLambda(builderScope)
        builder.addCancelable(endpointWaitLambda)
    }
}
