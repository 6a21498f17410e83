/*
 * Keeps the contacts screen's add icon as a single lambda, along with a preview of the whole
 * screen. The preview builds a UiState with three sources: AddressBook, Google and Office365. All
 * three share the same preview paging flow and headers, so the tabs differ only in type and title.
 * initialPage opens on AddressBook, and contactsPermissionGranted is true. ContactsScreen receives
 * this state and two callbacks that do nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ContactSource
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.extensions.previewTranslationRequest
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel.ContactsViewModel

@Suppress("ClassName")
object ContactsScreenComposableSingletons {

    /**
     * Shows the filled Add icon. Its content description comes from rememberString with
     * TextKey.add, so it follows the translation lookup and is not a fixed string.
     */
    internal val addIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, rememberString(TextKey.add))
    }

    /**
     * Preview content showing the contacts screen with one tab per contact source.
     */
    internal val contactsScreenPreview: @Composable () -> Unit = {
        val state = ContactsViewModel.UiState(
            sources = listOf(
                ContactsViewModel.ContactSourceUiState(
                    type = ContactSource.Type.AddressBook,
                    title = previewTranslationRequest("Address Book"),
                    contactsPaging = ContactsPreviewUtils.contactsPagingFlow,
                    headers = ContactsPreviewUtils.headers,
                ),
                ContactsViewModel.ContactSourceUiState(
                    type = ContactSource.Type.Google,
                    title = previewTranslationRequest("Google"),
                    contactsPaging = ContactsPreviewUtils.contactsPagingFlow,
                    headers = ContactsPreviewUtils.headers,
                ),
                ContactsViewModel.ContactSourceUiState(
                    type = ContactSource.Type.Office365,
                    title = previewTranslationRequest("Office 365"),
                    contactsPaging = ContactsPreviewUtils.contactsPagingFlow,
                    headers = ContactsPreviewUtils.headers,
                ),
            ),
            initialPage = ContactSource.Type.AddressBook,
            contactsPermissionGranted = true,
        )

        ContactsScreen(state, {}, {})
    }
}
