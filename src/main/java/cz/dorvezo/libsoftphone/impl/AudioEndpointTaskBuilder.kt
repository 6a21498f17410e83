/*
 * Registers four tasks on an AmbBuilder for an audio endpoint of the given type: a type lookup, a
 * timeout delay, a collector skipping the first value, and a wait that yields null once the call
 * state satisfies IsDisconnectedPredicate.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.AmbBuilder
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.time.Duration

internal class AudioEndpointTaskBuilder(
    private val owner: CallSessionController,
    private val type: AudioEndpoint.Type,
    private val timeout: Duration
) : suspend (AmbBuilder<AudioEndpoint?>) -> Unit {
    override suspend fun invoke(lambda: AmbBuilder<AudioEndpoint?>) {
        lambda.task(AudioEndpointTypeLookup(owner, type))
        lambda.task(DelayLambda(timeout)::invoke)
        lambda.task(SkipFirstCollector(owner))
        lambda.task(AwaitFlowValueCoroutine(owner))
    }
}
