package cz.dorvezo.libsoftphone.internal.preferences

import androidx.lifecycle.LiveData
import cz.dorvezo.libsoftphone.Preferences
import cz.dorvezo.libsoftphone.internal.preferences.jni.NativePreferencesEvents

/**
 * LiveData for a specific preference key.
 *
 * Each instance is registered with [NativePreferencesEvents] on [onActive]
 * and removed on [onInactive] to receive native key-change callbacks.
 */
class PreferenceKeyLiveData<T> internal constructor(private val key: Preferences.ROKey<T>) :
    LiveData<T>(
        try {
            key.get()
        } catch (e: UnsatisfiedLinkError) {
            // Native preferences are not available
            null
        }
    ) {

    val name: String = key.name

    override fun onActive() {
        // Register before re-reading, so a change landing between the read and the registration
        // still reaches this instance.
        NativePreferencesEvents.registerKeyWatch(this)
        // Try to update the value in case it changed before
        // we started listening
        onValueChanged()
    }

    override fun onInactive() {
        NativePreferencesEvents.unregisterKeyWatch(this)
    }

    internal fun onValueChanged() {
        try {
            val currentValue = key.get()
            // Skips posting when unchanged. postValue may run on any thread, so native callbacks
            // need not arrive on the main thread.
            if (currentValue != value) {
                postValue(currentValue)
            }
        } catch (e: UnsatisfiedLinkError) {
            // Native preferences are not available
        }
    }
}
