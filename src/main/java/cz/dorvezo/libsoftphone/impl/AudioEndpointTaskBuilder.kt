package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.AmbBuilder
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

internal class AudioEndpointTaskBuilder(
    private val owner: CallSessionController,
    private val type: AudioEndpoint.Type,
    private val callId: Long
) : suspend (AmbBuilder) -> Unit {
    /**
     * Registers competing tasks; under amb semantics the first to finish decides.
     */
    override suspend fun invoke(lambda: AmbBuilder) {
        lambda.task(AudioEndpointTypeLookup(owner, type))
        lambda.task(DelayLambda(callId))
        lambda.task(SkipFirstCollector(owner))
        lambda.task(AwaitFlowValueCoroutine(owner))
    }
}
