/*
 * The reset modes provisioning can allow, ranked by declaration order.
 */
package cz.dorvezo.reset

import kotlinx.serialization.Serializable

/** How the app may be reset, highest priority first. */
@Serializable
enum class ResetMode {
    /**
     * minOrNull compares ordinals, so Reset outranks Logout. For example, [Logout, Reset] gives
     * Reset, and an empty collection gives null.
     */
    Reset,
    Logout,
}

/** The highest-priority mode of [modes], or null when there is none. */
fun getTopPrioResetMode(modes: Collection<ResetMode>): ResetMode? = modes.minOrNull()
