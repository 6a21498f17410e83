package cz.dorvezo.deeplink

/** Configures the [NavigationIntent] that [asNavigationIntent] builds. */
interface AsNavigationIntentBuilderScope {
    /** Runs [action] instead of launching the intent. */
    fun withLaunchAction(action: () -> Unit)

    /** Runs [action] when launching fails. */
    fun withFallbackAction(action: () -> Unit)
}
