/*
 * Renders LogUploading in the Compose preview, with two no-op lambdas as its callbacks.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun LogUploadingPreview() {
    LogUploading(
        {},
        {},
    )
}
