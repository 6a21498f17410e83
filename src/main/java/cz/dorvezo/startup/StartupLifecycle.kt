/*
 * Holds the startup's current stage. The enum's declaration order defines progress, so moveTo
 * accepts only a later stage.
 */
package cz.dorvezo.startup

/**
 * The stage the startup has reached. States only move forward, in the order of [State], until
 * [resetState] returns the lifecycle to [State.Initial].
 */
class StartupLifecycle {

    enum class State {
        Initial,
        Created,
        PersistentServicesStarted,
        SDKStarted,
        Ready,
    }

    var state: State = State.Initial
        private set

    internal fun moveTo(next: State) {
        // Example: at Ready, moveTo(Created) or moveTo(Ready) throws IllegalStateException.
        check(next > state) { "Startup cannot move from $state to $next" }
        state = next
    }

    /**
     * Forgets the stages reached, so that a new start runs all of them again.
     */
    fun resetState() {
        state = State.Initial
    }
}
