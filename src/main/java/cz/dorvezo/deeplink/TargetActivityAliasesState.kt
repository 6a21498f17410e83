package cz.dorvezo.deeplink

/**
 * Which of the deeplink activity-aliases (declared in the manifest, each targeting
 * [DeeplinkActivity]) are enabled.
 */
data class TargetActivityAliasesState(
    val callPrivileged: Boolean,
    val call: Boolean,
    val messaging: Boolean,
    val dial: Boolean,
    val sip: Boolean,
    val mediaMessaging: Boolean,
    val view: Boolean,
) {
    /** Alias class names (below this package) and whether each is enabled. */
    internal fun byAlias(): Map<String, Boolean> = mapOf(
        "CallPrivilegedAlias" to callPrivileged,
        "CallAlias" to call,
        "MessagingAlias" to messaging,
        "DialAlias" to dial,
        "SipAlias" to sip,
        "MediaMessagingAlias" to mediaMessaging,
        "ViewAlias" to view,
    )

    companion object {
        fun disabled() = TargetActivityAliasesState(false, false, false, false, false, false, false)
    }
}
