/*
 * Previews the quick-dial setup form on its own with sample contact data, passing only the edit
 * sub-state instead of the full screen state.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.extensions.previewAssetRequest
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.viewmodel.QuickDialEditViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest

@Preview
@Composable
fun QuickDialSetupPreview() {
    // Unlike the full-screen preview, this account cannot be deleted and isDraft is left at its
    // default. The two trailing positional arguments are null and false.
    QuickDialSetup(
        uiState = QuickDialEditViewModel.QuickDialEditUiState(
            displayName = "John Wick",
            registrationCallId = "1234566777",
            avatar = R.drawable.pw_avatar1.previewAssetRequest(),
            associatedAccountUiState = QuickDialEditViewModel.AssociatedAccountUiState(
                name = TranslationRequest.raw("2005"),
                canSelect = true,
                canBeDeleted = false
            )
        ),
        null,
        false
    )
}
