/*
 * Previews the day header using the today title from preview data, inside the preview theme.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable

@ComponentPreviews
@Composable
private fun DateHeaderTodayPreview() {
	SoftphoneThemePreview {
		CallListItemDayHeader(headerTitle = CallHistoryPreviewUtils.dateHeaderTodayPreview())
	}
}
