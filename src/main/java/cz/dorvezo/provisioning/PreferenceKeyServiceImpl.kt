/*
 * Turns SharedPreferences change events into callbacks for chosen legacy keys. Both public methods
 * go through watch, which registers one store listener for each subscription and returns a
 * Disposable that unregisters it. onInitServicesStarted also attaches the legacy adapter's
 * listeners and disposes them when the service stops.
 */
package cz.dorvezo.provisioning

import android.content.SharedPreferences
import cz.dorvezo.ali.sm.ServiceResolver
import cz.dorvezo.commons.Disposable
import cz.dorvezo.preferences.PreferenceItem
import cz.dorvezo.softphone.provisioning.PreferencesLegacyAdapter
import cz.dorvezo.startup.ApplicationServices

/** Watches the shared preferences the legacy preferences are stored in. */
internal class PreferenceKeyServiceImpl : ApplicationServices.ServiceImpl(), PreferenceKeyService {

    override fun onInitServicesStarted(resolver: ServiceResolver<ApplicationServices.Service>) {
        @Suppress("DEPRECATION")
        disposeWhenStopped(PreferencesLegacyAdapter(this, resolver).attachRandomListeners(this))
    }

    override fun <T> onKeyChanged(key: PreferenceItem<T>, listener: (T) -> Unit): Disposable =
        watch(setOf(key.name)) { listener(key.get()) }

    override fun onKeysChanged(keys: Set<PreferenceItem<*>>, listener: () -> Unit): Disposable =
        watch(keys.map { it.name }.toSet(), listener)

    private fun watch(names: Set<String>, onChanged: () -> Unit): Disposable {
        val store = PreferenceItem.store()
        // The store keeps its listeners weakly, so this one is held until disposed.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, name ->
            if (name in names) onChanged()
        }
        store.registerOnSharedPreferenceChangeListener(listener)
        return Disposable.fromRunnable { store.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
