package cz.dorvezo.libsoftphone.impl

/**
 * Call this when you want to execute a "do nothing."
 */
internal object NoOpAction : () -> Unit {
    /**
     * Returns immediately with no effect; for places that require an action.
     */
    override fun invoke() {
        // no op
    }
}
