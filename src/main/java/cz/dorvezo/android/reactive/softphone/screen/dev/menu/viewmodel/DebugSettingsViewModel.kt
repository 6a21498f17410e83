/*
 * Backs the debug settings menu: one state flow carries the translation-mode checkbox, and the
 * other handlers only ask the navigator to go back or open a screen. The checkbox works as a loop:
 * a toggle writes to the locale repository, and the repository's flow, observed from init, writes
 * the new value back into the state.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.menu.viewmodel

import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.LocaleRepository
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.data.DebugPreferencesMenuModel
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class DebugSettingsViewModel @Inject constructor(
    private val localeRepository: LocaleRepository,
    private val navigator: AppNavigator,
) : BaseViewModel() {
    /**
     * Seeded with the repository's current value, so the first state already matches it before any
     * emission arrives.
     */
    private val _uiModel = MutableStateFlow(
        DebugPreferencesMenuModel(
            isTranslationChecked = localeRepository.isTranslationsModeEnabled().value,
        ),
    )

    val uiModel: StateFlow<DebugPreferencesMenuModel> = _uiModel

    init {
        // Keep the checkbox state in sync with the repository
        localeRepository.isTranslationsModeEnabled().inScope { isChecked ->
            _uiModel.value = _uiModel.value.copy(
                isTranslationChecked = isChecked,
            )
        }
    }

    fun onNavigateBack() {
        navigator.popBackStack()
    }

    fun onPreferencesClick() {
        navigator.navigateTo {
            destination(DebugSettings.Preferences)
        }
    }

    fun onAccountKeyClick() {
        navigator.navigateTo {
            destination(DebugSettings.AccountsList)
        }
    }

    fun onTranslationsCheckedChanged(checked: Boolean) {
        // The UI state is not touched here; the checkbox changes only once the repository's flow
        // reports the new value.
        localeRepository.setTranslationsModeEnabled(checked)
    }

    fun onDeviceCapabilityChecksClick() {
        navigator.navigateTo {
            destination(ReactiveRoutes.DeviceCapabilityChecks)
        }
    }
}
