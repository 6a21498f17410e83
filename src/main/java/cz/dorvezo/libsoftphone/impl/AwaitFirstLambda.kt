package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.first

internal class AwaitFirstLambda(
    private val owner: CallSessionController,
) : suspend () -> Boolean {

    // Suspends until the call state matches the check, then reports false.
    override suspend fun invoke(): Boolean {
        val disconnectedCheck =
            IsDisconnectedPredicate()
        // If the flow completes before any state matches, first throws, so false is not returned
        // in that case.
        owner.callStateFlow.first(
            disconnectedCheck
        )
        return false
    }
}
