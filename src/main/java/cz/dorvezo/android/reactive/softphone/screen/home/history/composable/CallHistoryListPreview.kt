/*
 * Previews the paged call history list, fed by a preview flow of paging items, with an empty
 * selection and no-op entry handlers.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable
import androidx.paging.compose.collectAsLazyPagingItems
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel

@ComponentPreviews
@Composable
private fun CallHistoryListPreview() {
	SoftphoneThemePreview {
		// Collecting inside composition turns the flow into LazyPagingItems, which the list reads.
		val pagingItems = CallHistoryPreviewUtils.callHistoryPagingItemsFlowPreview().collectAsLazyPagingItems()
		val editModeUiState = CallHistoryViewModel.EditModeUiState(selectedEntries = emptySet())
		CallHistoryList(
			items = pagingItems,
			editModeUiState = editModeUiState,
			onEntryClick = {},
			onEntryLongClick = {},
		)
	}
}
