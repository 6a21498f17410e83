/*
 * Shows ContactsSearchListContent in the Compose preview, fed only with two filtered names and
 * empty click handlers.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel

@Composable
@Preview
fun ContactSearchListContentPreviewNames() {
    // Search results and search term keep their default values
    val state = ContactSearchViewModel.UiState(
        filteredContacts = listOf("John Doe", "Jane Doe"),
    )
    // The empty lambdas keep taps inert in the preview.
    ContactsSearchListContent(
        state = state,
        onClick = {},
        onItem = {},
        onVideoClick = {}
    )
}
