package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.first

// Waits for a matching call state and then yields no result.
internal class AwaitFlowValueCoroutine(private val owner: CallSessionController) : suspend () -> Nothing? {
    override suspend fun invoke(): Nothing? {
        // Suspends until the first state accepted by IsDisconnectedPredicate arrives.
        owner.callStateFlow.first(predicate = IsDisconnectedPredicate())
        return null
    }
}
