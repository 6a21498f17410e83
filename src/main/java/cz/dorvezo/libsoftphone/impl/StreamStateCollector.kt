/*
 * Passes each currentState value to a TelecomStrategySender built on the given stream.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.SendStream
import kotlinx.coroutines.CoroutineScope

internal class StreamStateCollector(
    private val owner: TelecomErrorReporter,
    private val stream: SendStream<String, *>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends here until the flow ends or the coroutine is cancelled.
        owner.currentState.collect(TelecomStrategySender(stream))
    }
}
