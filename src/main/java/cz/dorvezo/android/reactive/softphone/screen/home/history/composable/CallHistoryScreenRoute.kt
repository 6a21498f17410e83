/*
 * Connects CallHistoryViewModel to CallHistoryList. The paged items are collected as lazy items,
 * and because the view model caches that flow in its scope, recompositions reuse pages already
 * loaded. The edit state is collected with the lifecycle, and both kinds of click go to the view
 * model. The tab id is ignored.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel

/** The call history tab. */
@Composable
fun CallHistoryScreenRoute(@Suppress("UNUSED_PARAMETER") tabId: String) {
    val viewModel = hiltViewModel<CallHistoryViewModel>()
    val editModeUiState by viewModel.editModeUiState.collectAsStateWithLifecycle()
    CallHistoryList(viewModel.callHistoryItems.collectAsLazyPagingItems(), editModeUiState, viewModel::onEntryClick, viewModel::onEntryLongClick)
}
