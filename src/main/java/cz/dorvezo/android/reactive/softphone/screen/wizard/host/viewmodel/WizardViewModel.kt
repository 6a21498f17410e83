package cz.dorvezo.android.reactive.softphone.screen.wizard.host.viewmodel

import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.WizardRepository
import cz.dorvezo.android.reactive.softphone.screen.wizard.host.data.WizardItem
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.commons.bindTo
import cz.dorvezo.commons.once

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

import kotlin.reflect.KClass

/**
 * ViewModel for the wizard host that manages dynamic wizard step list.
 *
 * It provides the list of wizard steps that the user needs to complete for setup.
 *
 * ## Auto-Navigation
 * When no setup steps remain pending, the ViewModel automatically navigates to Home
 * with the entire navigation stack replaced, so the wizard cannot be navigated back to.
 *
 * ## State Management
 * - **Setup Steps**: List of wizard steps that need to be completed, queried from [WizardRepository]
 *
 * @property wizardRepository Repository providing the wizard steps
 * @property navigator Navigator used for routing
 * @see WizardRepository
 */
@HiltViewModel
class WizardViewModel @Inject constructor(
    private val wizardRepository: WizardRepository,
    private val navigator: AppNavigator
) : BaseViewModel(), UiStateOwner<WizardViewModel.UiState> {

    /**
     * UI state for the WizardHost composable.
     *
     * @property setupSteps List of wizard steps that need to be completed
     * @property pendingSetupSteps Steps that have not been reported as complete yet
     */
    data class UiState(
        val setupSteps: List<WizardItem> = emptyList(),
        val pendingSetupSteps: List<WizardItem> = emptyList(),
    )

    /**
     * Starts from an empty list so the flow always has a value; the filters below drop that
     * placeholder.
     */
    private val wizardSteps = wizardRepository.getSteps().toStateFlow(emptyList())

    /**
     * Empty lists are dropped both before and after mapping, so an empty list never reaches the UI
     * state.
     */
    private val setupSteps = wizardSteps
        .filter { it.isNotEmpty() }
        .map { steps -> steps.map { it.toSetupItem() } }
        .filter { it.isNotEmpty() }
        .once()

    private val _uiState = mutableUiState(
        UiState(),
        setupSteps.bindTo {
            // Pending starts as the full step list and shrinks only through onStepSetupComplete.
            copy(setupSteps = it, pendingSetupSteps = it)
        }
    )
    override val uiState: StateFlow<UiState> = _uiState.asUiState()

    init {
        // Runs for every state once the steps have loaded; an empty pending list replaces the whole
        // stack with Home, so back cannot return to the wizard.
        uiState.filter { it.setupSteps.isNotEmpty() }.inScope { state ->
            if (state.pendingSetupSteps.isEmpty()) {
                navigator.navigateTo {
                    replaceEntireStack()
                    destination(Home())
                }
            }
        }
    }

    /**
     * Called when a step UI reports completion.
     *
     * This reports the step as complete to the repository and removes it from the pending steps.
     * When no steps remain pending, the navigation to Home screen is triggered.
     *
     * @param step The step that has been completed
     */
    fun onStepSetupComplete(step: WizardItem) {
        // The repository is told first; the state update below can trigger the Home navigation.
        wizardRepository.reportStepComplete(step.fromSetupItem())
        _uiState.update {
            // List minus removes only the first equal item; an unknown step leaves the list
            // unchanged.
            copy(pendingSetupSteps = pendingSetupSteps - step)
        }
    }

    private fun WizardRepository.WizardStep.toSetupItem(): WizardItem {
        return WizardItem.from(this)
    }

    /**
     * The repository identifies steps by their class, not by instance.
     */
    private fun WizardItem.fromSetupItem(): KClass<out WizardRepository.WizardStep> {
        return WizardItem.from(this)
    }
}
