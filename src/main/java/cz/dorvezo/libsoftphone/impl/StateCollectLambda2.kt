package cz.dorvezo.libsoftphone.impl

/** Collects the call's state flow for as long as the coroutine runs. */
private class StateCollectLambda2(private val owner: CallEntry) {
    suspend fun invoke(): Nothing {
        // Returns Nothing, so this collect only ends by cancellation or an exception.
        owner.state.collect(CallStateCollector(owner))
    }
}
