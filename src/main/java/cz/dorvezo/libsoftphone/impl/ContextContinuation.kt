package cz.dorvezo.libsoftphone.impl

class ContextContinuation(
    private val outer: CallStateMonitor,
) {
    /**
     * Always passes null to start and returns its result unchanged.
     */
    suspend fun resume() = outer.start(null)
}
