/*
 * Previews the stateless person info list with a hand-built list of entries, wrapped in
 * PersonInfoViewModel.UiState and shown with zero padding. Every label and content value is a
 * preview translation request made from a literal string.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.composable

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry
import cz.dorvezo.android.reactive.softphone.screen.person.viewmodel.PersonInfoViewModel

internal val PersonDetailsInfoViewPreview: @Composable () -> Unit = {
    val entries: List<PersonInfoEntry> = listOf(
        PersonInfoEntry.Header(
            title = previewTranslationRequest("Office 365"),
            content = previewTranslationRequest("Contact source"),
        ),
        PersonInfoEntry.PhoneNumber(
            label = previewTranslationRequest("Mobile"),
            content = previewTranslationRequest("+420 123 456 789"),
            onClick = {},
        ),
        PersonInfoEntry.Ringtone(
            label = previewTranslationRequest("Ringtone"),
            content = previewTranslationRequest("Use global settings"),
            onClick = {},
        ),
        PersonInfoEntry.Birthday(
            label = previewTranslationRequest("Birthday"),
            content = previewTranslationRequest("1.1.1970"),
        ),
        PersonInfoEntry.Address(
            label = previewTranslationRequest("Home"),
            content = previewTranslationRequest("1234 Home St, Home City, 12345"),
        ),
        PersonInfoEntry.Notes(
            label = previewTranslationRequest("Note"),
            content = previewTranslationRequest("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed do eiusmod tempor incididunt ut labore et dolore magna aliqua."),
        )
    )
    PersonDetailsInfoViewContent(
        uiState = PersonInfoViewModel.UiState(
            entries = entries,
        ),
        padding = PaddingValues(0.dp),
    )
}
