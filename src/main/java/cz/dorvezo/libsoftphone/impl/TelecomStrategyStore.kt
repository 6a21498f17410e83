/*
 * Holds the default telecom strategy in a state flow that starts as System and then follows the
 * stored preference, which is collected in the given scope. A missing preference is read as System
 * and also written back as System, so it is stored from then on. Writes go through the preferences
 * controller, using an editor for the chosen kind.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class TelecomStrategyStore(
    coroutineScope: CoroutineScope,
    preferencesRepository: AndroidPreferencesRepository,
    _preferencesController: AndroidPreferencesController,
) {
    companion object {
        val log = TelecomStsiLog.log
    }

    private val preferencesController: AndroidPreferencesController = _preferencesController

    /**
     * Internal and mutable, so other code in the module can set it directly, besides the collector
     * below.
     */
    @JvmField internal val defaultStrategy = MutableStateFlow(TelecomStrategyKind.System)

    val strategy: StateFlow<TelecomStrategyKind> = defaultStrategy.asStateFlow()

    init {
        coroutineScope.launch {
            // The first distinctUntilChanged drops repeated raw values. The second drops repeats
            // after null has been mapped, so a null followed by System gives one update.
            preferencesRepository.getValue(PreferenceKeys.defaultTelecomStrategy).distinctUntilChanged().map {
                val result = it

                if (result == null) {
                    // This suspends the mapping until the edit returns, so the value is set only
                    // after the default is persisted.
                    persistStrategy(TelecomStrategyKind.System)
                }

                result ?: TelecomStrategyKind.System
            }.distinctUntilChanged().collect {
                defaultStrategy.value = it
            }
        }
    }

    /**
     * Stores [kind] as the telecom strategy to start with.
     *
     * @param kind
     */
    suspend fun persistStrategy(kind: TelecomStrategyKind) {
        log.debug("Persisting starting telecom strategy: $kind")
        preferencesController.edit(TelecomStrategyEditor(kind))
    }
}
