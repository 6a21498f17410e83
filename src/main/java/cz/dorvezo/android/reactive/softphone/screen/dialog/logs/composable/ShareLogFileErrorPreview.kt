/*
 * Previews ShareLogFileContent for one fixed upload state: a UiState whose uploadUiState is
 * Success carrying a preview translation of the text "Log upload error".
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel.ShareLogFileViewModel

@Composable
@Preview
private fun ShareLogFileErrorPreview() {
    val state = ShareLogFileViewModel.UiState(
        uploadUiState = ShareLogFileViewModel.UiState.UploadUiState.Success(
            previewTranslationRequest("Log upload error")
        )
    )
    // All three callbacks are empty, and onShareClick takes a Uri and ignores it, so clicks in the
    // preview change nothing.
    ShareLogFileContent(
        state = state,
        onUploadDismissClick = {},
        onCloseClick = {},
        onShareClick = { _: Uri -> },
    )
}
