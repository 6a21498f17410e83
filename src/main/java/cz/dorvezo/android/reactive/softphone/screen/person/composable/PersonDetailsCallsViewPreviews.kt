/*
 * Previews the stateless call list content with a UiState whose history items come from the call
 * history preview helper, with every callback a no-op and zero padding.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.screen.home.history.composable.CallHistoryPreviewUtils
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonCallHistoryViewModel

/**
 * Only callHistoryItems is set on UiState; any other fields keep their defaults.
 */
internal val PersonDetailsCallsViewPreview: @Composable () -> Unit = {
    PersonDetailsCallsViewContent(
        uiState = PersonCallHistoryViewModel.UiState(
            callHistoryItems = CallHistoryPreviewUtils.callHistoryPagingItemsFlowPreview()
        ),
        onDialCall = {},
        onMultiSelect = {},
        onDeleteAction = {},
        padding = PaddingValues(0.dp),
    )
}
