/*
 * Previews PersonInfoHeaderColumn in light and dark themes with a fixed name, phone number and
 * drawable-based avatar. It also shows an error BlfIndicatorState whose label comes from
 * previewTranslationRequest.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.previewAssetRequest
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.blf.BlfIndicatorState
import cz.dorvezo.android.reactive.ui.R

@PreviewLightDark
@Composable
private fun PersonInfoHeaderPreview() {
    val avatarRequest = rememberImageImageRequestExt(
        avatarRequest = previewAssetRequest(R.drawable.ic_person_outline_24px),
    )
    PersonInfoHeaderColumn(
        name = "John Doe",
        phoneNumber = "+12345677889",
        descriptor = avatarRequest,
        blfState = BlfIndicatorState(BlfIndicatorState.Status.Error, previewTranslationRequest("Error")),
    )
}
