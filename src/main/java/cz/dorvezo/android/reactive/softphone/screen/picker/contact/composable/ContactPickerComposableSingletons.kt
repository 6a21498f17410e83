/*
 * Holds two composable lambdas that each render ContactPicker with a picker state built from two
 * nulls, the shared preview paged flow and search history, and four no-op callbacks. They differ
 * only in the search query passed to the search state: an empty string in one and "John" in the
 * other.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.contact.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable.ContactSearchPreviewUtils
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel
import cz.dorvezo.android.reactive.softphone.screen.picker.contact.viewmodel.ContactPickerViewModel

object ContactPickerComposableSingletons {
    // Preview content: contact picker with sample search data and no-op callbacks
    internal val contactPickerPreviewEmpty: @Composable () -> Unit = {
        ContactPicker(
            ContactPickerViewModel.UiState(null, null),
            ContactSearchViewModel.UiState(
                ContactSearchPreviewUtils.contactSearchPagedFlow,
                ContactSearchPreviewUtils.contactSearchHistory,
                "",
            ),
            {},
            {},
            {},
            {},
        )
    }

    /**
     * Same arguments as contactPickerPreviewEmpty except the query string "John", so any
     * difference between the two renders comes only from how ContactPicker uses the query.
     */
    internal val contactPickerPreviewJohn: @Composable () -> Unit = {
        ContactPicker(
            ContactPickerViewModel.UiState(null, null),
            ContactSearchViewModel.UiState(
                ContactSearchPreviewUtils.contactSearchPagedFlow,
                ContactSearchPreviewUtils.contactSearchHistory,
                "John",
            ),
            {},
            {},
            {},
            {},
        )
    }
}
