/*
 * Previews ShareLogFileContent while the upload is in progress, by passing a UiState whose
 * uploadUiState is the Loading object.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.viewmodel.ShareLogFileViewModel

@Composable
@Preview
private fun ShareLogFileLoadingPreview() {
    val state = ShareLogFileViewModel.UiState(
        uploadUiState = ShareLogFileViewModel.UiState.UploadUiState.Loading
    )
    // The callbacks do nothing, so the preview stays in this single state.
    ShareLogFileContent(
        state = state,
        onUploadDismissClick = {},
        onCloseClick = {},
        onShareClick = { _: Uri -> },
    )
}
