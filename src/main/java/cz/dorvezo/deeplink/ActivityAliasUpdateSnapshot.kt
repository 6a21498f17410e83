package cz.dorvezo.deeplink

/** The app's state at the moment the deeplink activity-aliases are updated. */
data class ActivityAliasUpdateSnapshot(
    private val resettingOrLoggingOut: Boolean,
) {
    fun isResettingOrLoggingOut(): Boolean = resettingOrLoggingOut
}
