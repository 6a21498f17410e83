/*
 * Previews PersonDetailHeaderRowItem: preview helpers build one icon and two text requests, which
 * are packed into a PersonInfoEntry.Header as the row's only input.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.extensions.previewDrawableCompat
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry
import cz.dorvezo.android.reactive.ui.R

internal val PersonDetailHeaderRowItemPreview: @Composable () -> Unit = {
    val iconRequest = previewDrawableCompat(R.drawable.ic_person)
    val titleRequest = previewTranslationRequest(text = "Title")
    val contentRequest = previewTranslationRequest(text = "Content")

    val entry = PersonInfoEntry.Header(
        title = titleRequest,
        content = contentRequest,
        endIcon = iconRequest,
    )

    PersonDetailHeaderRowItem(model = entry)
}
