/*
 * Applies a batch of preference key changes to the repository's value map in one assignment.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged

internal class PreferenceUpdater(
    private val changes: ArrayList<PreferenceKeyChanged>,
    private val state: AndroidPreferencesRepositoryImpl,
) {
    fun update() {
        // Copies the current map and assigns it back once, so observers see a single new map; for
        // a duplicate key the later change wins.
        state.mutableValues.value = state.mutableValues.value.toMutableMap().apply {
            for (change in changes) {
                put(change._key, change._value)
            }
        }
    }
}
