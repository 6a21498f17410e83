package cz.dorvezo.preferences

import cz.dorvezo.libsoftphone.config.Key
import kotlinx.serialization.serializer

/**
 * The GUI's legacy preferences (contact filters, EULA, recording) and its SDK preference keys.
 */
open class GuiPreferences protected constructor() {
    @JvmField val selectedContactFilter = PreferenceItem.string("selectedContactFilter")
    @JvmField val selectedContactSource = PreferenceItem.string("selectedContactSource")
    @JvmField val messagingContactFilters = PreferenceItem.string("messagingContactFilters")
    @JvmField val recordingDisabled = PreferenceItem.boolean("recordingDisabled")
    @JvmField val eulaUrl = PreferenceItem.string("eulaUrl")
    @JvmField val eulaAgreed = PreferenceItem.boolean("eulaAgreed")
    @JvmField val extProvUrl = PreferenceItem.string("extProvUrl")

    /** Applies an external provisioning URL: it becomes the URL the configuration is provisioned from. */
    fun processExtProvUrl(url: String) {
        extProvUrl.set(url)
    }

    companion object {
        private val instance by lazy { GuiPreferences() }

        @JvmStatic
        fun instance(): GuiPreferences = instance

        @JvmField
        val systemTelecomErrorAutoSwitch = Key("systemTelecomErrorAutoSwitch", serializer<SystemTelecomErrorAutoSwitch>())
    }
}
