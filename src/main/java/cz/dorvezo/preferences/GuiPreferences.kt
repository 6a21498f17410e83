/*
 * Holds the GUI's legacy preferences as PreferenceItem fields, its SDK key for telecom-error
 * auto-switching, and the handler that places GUI-started calls through the engine. A single
 * lazily created instance is reached through instance(). The class is open with a protected
 * constructor, but instance() always returns a plain GuiPreferences.
 */
package cz.dorvezo.preferences

import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.data.DialAction
import cz.dorvezo.libsoftphone.event.CallEvent
import kotlinx.serialization.serializer

/**
 * The GUI's legacy preferences (contact filters, EULA, recording), its SDK preference keys and
 * the handler that places the calls the GUI starts.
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
        // Only the stored value changes here. Anything that reacts to it does so through change
        // listeners on the store, such as those PreferenceKeyService registers.
        extProvUrl.set(url)
    }

    /**
     * The handler is a method reference to Instance.Calls::dial, so call() passes the event, the
     * account and the dial action straight to the engine.
     */
    private val callHandler = CallHandler(Instance.Calls::dial)

    fun getCallHandler(): CallHandler = callHandler

    /** Places a call to [event]'s party through the engine, on the account and with the dial action given. */
    fun interface CallHandler {
        fun call(event: CallEvent, accountId: String?, dialAction: DialAction?)
    }

    companion object {
        private val instance by lazy { GuiPreferences() }

        @JvmStatic
        fun instance(): GuiPreferences = instance

        /**
         * The value is stored in serialized form using the SystemTelecomErrorAutoSwitch
         * serializer.
         */
        @JvmField
        val systemTelecomErrorAutoSwitch = Key("systemTelecomErrorAutoSwitch", serializer<SystemTelecomErrorAutoSwitch>())
    }
}
