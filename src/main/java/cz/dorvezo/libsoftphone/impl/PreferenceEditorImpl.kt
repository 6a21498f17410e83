/*
 * Records preference changes in call order as key name and serialized value entries, which the
 * controller sends afterwards.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.config.serialize
import cz.dorvezo.libsoftphone.preferences.KeyEditor
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyEdit

internal data class PreferenceEditorImpl(
    val changedKeys: ArrayList<PreferenceKeyEdit> = arrayListOf()
) : KeyEditor {
    override fun <T : Any> setValue(key: Key<T>, value: T?) {
        // Setting the same key twice adds two entries; nothing merges them.
        changedKeys.add(PreferenceKeyEdit(key.name, key.serialize(value)))
    }
    override fun resetValueToDefault(key: Key<*>) {
        // A reset is stored as an entry with a null value.
        changedKeys.add(PreferenceKeyEdit(key.name, null))
    }

    override fun toString(): String {
        return "EditorImpl(changedKeys=$changedKeys)"
    }
}
