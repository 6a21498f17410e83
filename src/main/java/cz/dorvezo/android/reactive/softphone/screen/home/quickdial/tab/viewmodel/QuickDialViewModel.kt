/*
 * Exposes the repository's quick dial list unchanged and turns the tab's two clicks into
 * navigation to the editor route. Adding passes no id, which the editor treats as a new entry.
 * Clicking an entry passes its id, so the editor loads that saved entry.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.viewmodel

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.QuickDialRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** The quick dial tab: the saved entries; adding one or clicking one opens the quick dial editor. */
@HiltViewModel
class QuickDialViewModel @Inject constructor(
    quickDialRepository: QuickDialRepository,
    private val navigator: AppNavigator,
) : BaseViewModel() {
    val quickDials: StateFlow<List<QuickDialRepository.QuickDial>> = quickDialRepository.quickDials

    fun onAddClicked() {
        navigator.navigateTo { destination(ReactiveRoutes.QuickDialEdit()) }
    }

    fun onQuickDialClicked(quickDial: QuickDialRepository.QuickDial) {
        navigator.navigateTo { destination(ReactiveRoutes.QuickDialEdit(quickDial.id)) }
    }
}
