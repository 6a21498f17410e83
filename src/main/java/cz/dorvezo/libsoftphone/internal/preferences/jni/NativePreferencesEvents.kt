package cz.dorvezo.libsoftphone.internal.preferences.jni

import cz.dorvezo.ali.JNI
import cz.dorvezo.libsoftphone.internal.preferences.PreferenceKeyLiveData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * JNI functions for Preferences.
 *
 * Registry of active preference-key live data. Each
 * [PreferenceKeyLiveData] instance registers itself in its onActive and
 * unregisters in its onInactive; [onPrefKeyChanged] is the JNI hook the native
 * code calls when a key changes and routes it to the matching
 * registered instances.
 */
object NativePreferencesEvents {

    /**
     * A list, so every registered instance gets its own callback, including several for the same
     * key. Copied on write, so a native callback on another thread iterates a snapshot while
     * observers come and go on the main thread.
     */
    private val watchingKeys = CopyOnWriteArrayList<PreferenceKeyLiveData<*>>()

    /**
     * Called by the native proxy when a key changes
     */
    @JNI
    @JvmStatic
    @Suppress("unused")
    private fun onPrefKeyChanged(key: String) {
        // Every instance whose name matches is refreshed, not just the first.
        for (data in watchingKeys) {
            if (data.name == key) {
                data.onValueChanged()
            }
        }
    }

    internal fun registerKeyWatch(liveData: PreferenceKeyLiveData<*>) {
        watchingKeys.add(liveData)
    }

    internal fun unregisterKeyWatch(liveData: PreferenceKeyLiveData<*>) {
        // Removes only the first entry equal to this instance, so each register needs one
        // unregister.
        watchingKeys.remove(liveData)
    }
}
