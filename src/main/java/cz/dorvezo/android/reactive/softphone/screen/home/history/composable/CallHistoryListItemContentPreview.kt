/*
 * Previews one call history list item, unselected and outside edit mode.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable
import java.time.ZonedDateTime

@ComponentPreviews
@Composable
private fun CallHistoryListItemContentPreview() {
	SoftphoneThemePreview {
		// Read from the current clock, so the previewed date changes with each render.
		val sinceDate = ZonedDateTime.now().minusDays(5)
		val previewState = CallHistoryPreviewUtils.callHistoryListItemContentPreview(sinceDate)
		CallHistoryListItemContent(uiState = previewState, isEditMode = false, isSelected = false, onClick = {}, onLongClick = {})
	}
}
