/*
 * Renders the quick-dial edit screen with fixed sample data for the Compose preview, with no view
 * model involved. The three sample app bar items cover the always-shown, shown-if-room and
 * never-shown cases. The entry is marked as a draft and has an associated account that can be both
 * selected and deleted.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarPreviewUtils
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.viewmodel.QuickDialEditViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest

@Preview
@Composable
fun QuickDialEditScreenPreview() {
    // The last UiState argument, false, is passed by position, so its meaning comes from the order
    // of the UiState constructor parameters rather than from a name here.
    QuickDialEditScreen(
        uiState = QuickDialEditViewModel.UiState(
            title = TranslationRequest.raw("Quick Dial Edit"),
            menuItems = listOf(
                DynamicAppBarPreviewUtils.alwaysShownItem(),
                DynamicAppBarPreviewUtils.shownIfRoomItem(),
                DynamicAppBarPreviewUtils.neverShownItem()
            ),
            quickDialEditUiState = QuickDialEditViewModel.QuickDialEditUiState(
                displayName = "John Wick",
                registrationCallId = "1234566777",
                avatar = AssetRequest.resource(R.drawable.pw_avatar1),
                associatedAccountUiState = QuickDialEditViewModel.AssociatedAccountUiState(
                    name = TranslationRequest.raw("2005"),
                    canSelect = true,
                    canBeDeleted = true
                ),
                isDraft = true
            ),
            false
        )
    )
}
