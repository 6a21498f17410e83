/*
 * Read side of preferences: the current value of a key read at once, a flow of one key's values,
 * and the raw map from key names to serialized values.
 */
package cz.dorvezo.libsoftphone.preferences

import cz.dorvezo.libsoftphone.config.Key
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads preference values as native last reported them.
 */
interface AndroidPreferencesRepository {
    fun <TValue : Any> getCurrentValue(key: Key<TValue>): TValue?

    fun <TValue : Any> getValue(key: Key<TValue>): Flow<TValue?>

    fun getKeys(): StateFlow<Map<String, String>>
}
