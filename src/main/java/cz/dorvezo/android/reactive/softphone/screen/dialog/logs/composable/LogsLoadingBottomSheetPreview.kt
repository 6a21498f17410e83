/*
 * Previews LogsLoadingBottomSheet with a dismiss callback that does nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun LogsLoadingBottomSheetPreview() {
    // The standard sheet state is remembered, so it survives recomposition within the preview.
    LogsLoadingBottomSheet(
        state = rememberStandardBottomSheetState(),
        onDismissRequest = {},
    )
}
