/*
 * A lazily created singleton holding the cloud flavour's legacy preferences; so far only provCode.
 */
package cz.dorvezo.preferences

/** The cloud flavour's legacy preferences. */
class CloudphonePreferences private constructor() {
    @JvmField val provCode = PreferenceItem.string("provCode")

    companion object {
        private val instance by lazy { CloudphonePreferences() }

        @JvmStatic
        fun instance(): CloudphonePreferences = instance
    }
}
