/*
 * Previews LogsLoadingContent, which is called with no arguments, so no state or callbacks are
 * supplied.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun LogsLoadingSheetContentPreview() {
    LogsLoadingContent()
}
