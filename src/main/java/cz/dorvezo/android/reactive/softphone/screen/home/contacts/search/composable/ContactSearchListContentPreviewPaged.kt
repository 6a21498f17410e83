/*
 * Previews ContactsSearchListContent with paged contact results from ContactSearchPreviewUtils, an
 * empty filtered list and the search term "Joh", with every callback a no-op.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel

@Composable
@Preview
fun ContactSearchListContentPreviewPaged() {
    val contactSearchPagedFlow = ContactSearchPreviewUtils.contactSearchPagedFlow
    // Unlike the names preview, filteredContacts is set to empty here, and contactSearch carries
    // the paged data.
    val state = ContactSearchViewModel.UiState(
        contactSearch = contactSearchPagedFlow,
        filteredContacts = emptyList(),
        searchTerm = "Joh",
    )
    ContactsSearchListContent(
        state = state,
        onClick = {},
        onItem = {},
        onVideoClick = {}
    )
}
