/*
 * Records the edits of one edit block: set a typed value, or restore a default.
 */
package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.libsoftphone.config.Key

/**
 * Collects the edits of one [AndroidPreferencesController.edit] block.
 */
interface KeyEditor {
    fun <T : Any> setValue(key: Key<T>, value: T?)

    fun resetValueToDefault(key: Key<*>)
}
