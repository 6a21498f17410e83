/*
 * Serializable so it can be stored under the GuiPreferences key systemTelecomErrorAutoSwitch.
 */
package cz.dorvezo.preferences

import kotlinx.serialization.Serializable

/** Whether a telecom error during a call switches the reported calls to compatibility audio routing. */
@Serializable
enum class SystemTelecomErrorAutoSwitch {
    Enabled,
    Disabled,
}
