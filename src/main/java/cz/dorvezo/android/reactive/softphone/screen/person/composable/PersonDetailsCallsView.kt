/*
 * Shows one person's call history tab: it obtains a PersonCallHistoryViewModel built for the given
 * request, follows its state while the screen is started and hands that state to the shared
 * content composable, where a click on a row dials back.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonCallHistoryViewModel

/** The person's calls in the engine's history; a click calls the number back. */
@Composable
fun PersonDetailsCallsView(personRequest: PersonDetailsRequest, padding: PaddingValues) {
    // The assisted factory passes the request into the view model, and Hilt keeps one instance per
    // view model store owner, so recomposition reuses it.
    val viewModel = hiltViewModel<PersonCallHistoryViewModel, PersonCallHistoryViewModel.Factory> { factory ->
        factory.create(personRequest)
    }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Only the dial callback is wired; the two other callbacks do nothing here.
    PersonDetailsCallsViewContent(state, viewModel::onDialCall, {}, {}, padding)
}
