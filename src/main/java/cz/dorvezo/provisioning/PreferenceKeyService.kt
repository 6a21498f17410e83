/*
 * onKeyChanged passes the listener the key's new stored value, while onKeysChanged only signals
 * that one of the keys changed.
 */
package cz.dorvezo.provisioning

import cz.dorvezo.commons.Disposable
import cz.dorvezo.preferences.PreferenceItem
import cz.dorvezo.startup.ApplicationServices

/** Tells listeners when legacy preferences change; disposing the result removes the listener. */
interface PreferenceKeyService : ApplicationServices.Service {
    fun <T> onKeyChanged(key: PreferenceItem<T>, listener: (T) -> Unit): Disposable

    fun onKeysChanged(keys: Set<PreferenceItem<*>>, listener: () -> Unit): Disposable
}
