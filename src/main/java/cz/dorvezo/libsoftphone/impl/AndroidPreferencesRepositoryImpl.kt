/*
 * Holds preferences as raw strings in a state flow keyed by key name and serves them three ways:
 * as a current value, as the whole map, or as per-key flows, deserializing through each Key only
 * when read. Batches of PreferenceKeyChanged received in the given scope go to a PreferenceUpdater
 * together with this repository, and each client update starts a StateWatcher on it.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.libsoftphone.config.Key
import cz.dorvezo.libsoftphone.config.deserialize
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AndroidPreferencesRepositoryImpl(
    coroutineScope: CoroutineScope,
    events: ReceiveStream<ArrayList<PreferenceKeyChanged>, Unit>,
) : AndroidPreferencesRepository, UpdateListener {
    /**
     * Starts empty, so every lookup yields null until updates arrive.
     */
    internal val mutableValues = MutableStateFlow(emptyMap<String, String>())
    internal val values = mutableValues

    init {
        events.receiveIn(coroutineScope) { changes -> PreferenceUpdater(changes, this).update() }
    }

    override fun WebSocketClient.onUpdate() {
        // Each call launches another watcher, and earlier ones are not cancelled here.
        launch(block = StateWatcher(this@AndroidPreferencesRepositoryImpl, this@onUpdate))
    }

    override fun <TValue : Any> getCurrentValue(key: Key<TValue>): TValue? =
        values.value[key.name]?.let { rawValue -> key.deserialize(rawValue) }

    override fun getKeys(): StateFlow<Map<String, String>> = values

    // Emits the deserialized value of the key whenever its raw value changes.
    override fun <TValue : Any> getValue(key: Key<TValue>): Flow<TValue?> =
        values.map { it[key.name] }
            .distinctUntilChanged()
            .map { rawValue -> rawValue?.let { key.deserialize(it) } }
}
