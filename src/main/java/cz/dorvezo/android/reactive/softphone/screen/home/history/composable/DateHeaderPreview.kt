/*
 * Previews the call list day header with a title taken from preview data, inside the preview
 * theme.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.runtime.Composable

@ComponentPreviews
@Composable
private fun DateHeaderPreview() {
	SoftphoneThemePreview {
		CallListItemDayHeader(headerTitle = CallHistoryPreviewUtils.dateHeaderPreview())
	}
}
