/*
 * Keeps a synchronized, process-wide list of running privileged contexts. start builds a context,
 * adds it and calls its onStart, while stop and stopAll only remove entries and make no callbacks.
 */
package cz.dorvezo.libsoftphone.internal.process

/**
 * Keeps the privileged contexts of the process that are running.
 */
class PrivilegedManager private constructor() {
    class StartResult(val error: Throwable?) {
        val isSuccess: Boolean get() = error == null
    }

    private val running = mutableListOf<PrivilegedContext>()

    /**
     * Builds a context with [factory] and starts it. A factory that throws gives a failed result
     * and nothing is started.
     */
    @Synchronized
    fun start(factory: () -> PrivilegedContext): StartResult {
        // Only an Exception from the factory is caught; an Error still propagates.
        val context = try {
            factory()
        } catch (e: Exception) {
            return StartResult(e)
        }
        running += context
        context.onStart()
        return StartResult(null)
    }

    @Synchronized
    fun stop(context: PrivilegedContext) {
        // Removes the first equal entry; a context that is not in the list leaves it unchanged.
        running -= context
    }

    @Synchronized
    fun stopAll() {
        running.clear()
    }

    companion object {
        private val instance = PrivilegedManager()

        @JvmStatic
        fun getInstance(): PrivilegedManager = instance
    }
}
