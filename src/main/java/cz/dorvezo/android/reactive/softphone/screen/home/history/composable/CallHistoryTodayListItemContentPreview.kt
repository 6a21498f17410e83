/*
 * Previews a call history item for today, shown in edit mode and selected.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable

@ComponentPreviews
@Composable
private fun CallHistoryTodayListItemContentPreview() {
	SoftphoneThemePreview {
		val previewState = CallHistoryPreviewUtils.callHistoryTodayListItemContentPreview()
		// onLongClick is left out, so its default value applies.
		CallHistoryListItemContent(uiState = previewState, isEditMode = true, isSelected = true, onClick = {})
	}
}
