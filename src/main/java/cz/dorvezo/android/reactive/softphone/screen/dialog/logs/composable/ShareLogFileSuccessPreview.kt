/*
 * Previews ShareLogFileContent after an upload, with uploadUiState set to Success holding a
 * preview translation of "Log uploaded successfully".
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel.ShareLogFileViewModel

@Composable
@Preview
private fun ShareLogFileSuccessPreview() {
    val state = ShareLogFileViewModel.UiState(
        uploadUiState = ShareLogFileViewModel.UiState.UploadUiState.Success(
            previewTranslationRequest("Log uploaded successfully")
        )
    )
    // Every callback is a no-op, and the share lambda accepts a Uri but ignores it, so interaction
    // cannot move the preview to another state.
    ShareLogFileContent(
        state = state,
        onUploadDismissClick = {},
        onCloseClick = {},
        onShareClick = { _: Uri -> },
    )
}
