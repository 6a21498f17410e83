/*
 * Collects the stored default telecom strategy preference and hands each emitted value to the
 * strategy store through a DefaultStrategyCollector.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys

internal class StrategyCollectTask(private val repository: AndroidPreferencesRepository, private val sink: TelecomStrategyStore) {
    suspend operator fun invoke() {
        // Suspends until the preference flow completes.
        repository.getValue(PreferenceKeys.defaultTelecomStrategy)
            .collect(DefaultStrategyCollector(sink))

    }
}
