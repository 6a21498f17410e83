/*
 * Previews NumberPickerBottomSheet in light and dark themes for a contact with two numbers, an
 * avatar built from a bundled drawable and an offline BlfIndicatorState. The avatar request is
 * made first through rememberImageImageRequestExt and then passed in with a standard bottom sheet
 * state. The call and video-call actions do nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.previewAssetRequest
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.blf.BlfIndicatorState
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest

/**
 * The opt-in is required because rememberStandardBottomSheetState is an experimental Material 3
 * API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@PreviewLightDark
@Composable
private fun NumberPickerBottomSheetPreview() {
    val avatarRequest = rememberImageImageRequestExt(
        avatarRequest = previewAssetRequest(R.drawable.ic_person_outline_24px),
    )
    // The first three arguments are positional, so they must stay in the order name, avatar, then
    // BlfIndicatorState.
    NumberPickerBottomSheet(
        "John Doe",
        avatarRequest,
        BlfIndicatorState(BlfIndicatorState.Status.Offline, TranslationRequest.raw("Idle")),
        numbers = listOf(
            ContactNumberItem("123", "Home"),
            ContactNumberItem("456", "Work")
        ),
        sheetState = rememberStandardBottomSheetState(),
        onCall = {},
        onVideoCall = {},
    )
}
