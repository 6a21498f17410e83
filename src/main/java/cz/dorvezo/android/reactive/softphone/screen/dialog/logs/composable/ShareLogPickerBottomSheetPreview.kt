/*
 * Previews LogsHandlePickerBottomSheet with a remembered standard sheet state and two options, a
 * ReportLog and a ShareLog. Each option is built from a preview-translated title and a preview
 * drawable taken from the UI module's resources.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.extensions.previewDrawableCompat
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.data.LogHandleOption
import cz.dorvezo.android.reactive.ui.R as UiR

@Composable
@Preview
private fun ShareLogPickerBottomSheetPreview() {
    // The list holds the report option first and the share option second, and onSelect is empty,
    // so picking either one has no effect here.
    LogsHandlePickerBottomSheet(
        state = rememberStandardBottomSheetState(),
        options = listOf(
            LogHandleOption.ReportLog(
                title = previewTranslationRequest("Report log"),
                renderAsset = previewDrawableCompat(UiR.drawable.ic_cloud_upload),
            ),
            LogHandleOption.ShareLog(
                title = previewTranslationRequest("Share"),
                renderAsset = previewDrawableCompat(UiR.drawable.ic_share),
                share = { _ -> TODO() },
            ),
        ),
        onSelect = {},
    )
}
