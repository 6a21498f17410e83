/*
 * A lazily created singleton for the softphone's legacy preferences. Strings default to empty and
 * booleans to false, as PreferenceItem gives them, so usePersistentNotification and rebootStart
 * are off until they are set.
 */
package cz.dorvezo.preferences

/**
 * The softphone's legacy preferences: dialling, the persistent notification, incoming calls, tones
 * and start after reboot.
 */
class GuiSoftphonePreferences private constructor() {
    @JvmField val defaultUriDialAction = PreferenceItem.string("defaultUriDialAction")
    @JvmField val usePersistentNotification = PreferenceItem.boolean("usePersistentNotification")
    @JvmField val incomingCallsMode = PreferenceItem.string("incomingCallsMode")
    @JvmField val notificationTone = PreferenceItem.string("notificationTone")
    @JvmField val rebootStart = PreferenceItem.boolean("rebootStart")

    companion object {
        // The instance is built on first use, so the preferences object exists before any of its
        // items is read.
        private val instance by lazy { GuiSoftphonePreferences() }

        @JvmStatic
        fun instance(): GuiSoftphonePreferences = instance
    }
}
