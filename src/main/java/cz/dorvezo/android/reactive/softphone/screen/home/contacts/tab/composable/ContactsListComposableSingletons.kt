/*
 * Keeps the contacts list's composable lambdas as single object-level values: a section header
 * renderer, a sticky variant built on it, and a preview. The preview reads the headers flow with
 * collectAsStateWithLifecycle, takes the current value on each recomposition and passes a click
 * handler that does nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.softphone.compose.decorator.DecorationScope
import cz.dorvezo.android.reactive.softphone.compose.decorator.StickyHeader
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Suppress("ClassName")
object ContactsListComposableSingletons {

    /**
     * Draws the header for the scope's decoration, which is the ContactSection attached to the
     * current position in the list.
     */
    internal val sectionHeader: @Composable (DecorationScope<ContactsRepository.ContactSection>) -> Unit =
        { scope: DecorationScope<ContactsRepository.ContactSection> ->
            ContactsSectionHeader(section = scope.decoration)
        }

    /**
     * Hands StickyHeader both the scope and sectionHeader as its content, so the sticky form draws
     * the same header as the inline one.
     */
    internal val stickyHeaderDecoration: @Composable (DecorationScope<ContactsRepository.ContactSection>) -> Unit =
        { scope: DecorationScope<ContactsRepository.ContactSection> ->
            StickyHeader(scope = scope, content = sectionHeader)
        }

    /**
     * Preview content showing the contacts list backed by the preview paging data and section headers.
     */
    internal val contactsListPreview: @Composable () -> Unit = {
        val paging = ContactsPreviewUtils.contactsLazyPaging
        val headers = ContactsPreviewUtils.headers.collectAsStateWithLifecycle().value

        ContactsList(
            paging = paging,
            headers = headers,
            onContactClicked = {}
        )
    }
}
