/*
 * Compose UI of the contacts tab. ContactsScreen lays a tab row, shown only when there is more
 * than one source, over a HorizontalPager whose page count and first page come from the state's
 * sources. Each page collects its source's paging flow and header StateFlow and hands them to
 * ContactsList. ContactsList draws a LazyColumn and, over it in a Box, a LazyListDecorator reading
 * the same LazyListState, which maps list positions to the section whose index range holds them.
 * The section ranges must therefore index the same order in which the paging flow emits contacts.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import cz.dorvezo.android.reactive.softphone.compose.decorator.LazyListDecorator
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.AcroFloatingActionButton
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel.ContactsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** The initial of a section. */
@Composable
fun ContactsSectionHeader(section: ContactsRepository.ContactSection) {
    // The opaque theme background keeps rows from showing through while the header sits over the
    // list.
    Text(
        section.title,
        Modifier.fillMaxWidth().background(AcroTheme.colors.background).padding(horizontal = 16.dp, vertical = 4.dp),
        style = MaterialTheme.typography.titleSmall,
    )
}

/** The contacts of [paging], each section's header sticking to the top while the section shows. */
@Composable
fun ContactsList(
    paging: LazyPagingItems<ContactsRepository.Contact>,
    headers: List<ContactsRepository.ContactSection>,
    onContactClicked: (ContactsRepository.Contact) -> Unit,
) {
    // One remembered state is shared by the list and the decorator, and that sharing is how the
    // decorator learns which rows are showing.
    val listState = rememberLazyListState()
    Box {
        LazyColumn(state = listState) {
            // Unloaded slots come back null and are skipped; reading an index is what prompts the
            // next page to load.
            items(paging.itemCount) { index ->
                val contact = paging[index] ?: return@items
                Column(Modifier.fillMaxWidth().clickable { onContactClicked(contact) }.padding(start = 48.dp, top = 12.dp, bottom = 12.dp)) {
                    Text(contact.name, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
        // For each row the decoration picks the first header whose range contains the row's index.
        // With the preview headers A 0..1, B 2..3 and C 4..4, index 3 gives B; an index in no
        // range, or an empty header list, gives null.
        LazyListDecorator(
            listState,
            decoration = { item -> headers.firstOrNull { item.index in it.range } },
            content = { ContactsListComposableSingletons.stickyHeaderDecoration(this) },
        )
    }
}

/** One tab per contact source over a pager of its contacts, and a button adding a contact. */
@Composable
fun ContactsScreen(
    state: ContactsViewModel.UiState,
    onAddContact: () -> Unit,
    onContactClicked: (ContactsRepository.Contact) -> Unit,
) {
    // The start page is the index of the source whose type equals initialPage; indexOfFirst gives
    // -1 when none matches, which coerceAtLeast turns into 0. The page count is read from
    // sources.size through the lambda, while the initial page only counts when the state is first
    // remembered.
    val pagerState = rememberPagerState(state.sources.indexOfFirst { it.type == state.initialPage }.coerceAtLeast(0)) { state.sources.size }
    // animateScrollToPage suspends, so tab clicks launch it in this scope, which is tied to the
    // composition.
    val scope = rememberCoroutineScope()
    Scaffold(floatingActionButton = { AcroFloatingActionButton(onAddContact, content = ContactsScreenComposableSingletons.addIcon) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // With a single source, such as the one address-book source the view model builds, no
            // tab row is drawn and only the pager remains.
            if (state.sources.size > 1) {
                // Selection follows pagerState.currentPage, so swiping the pager also moves the
                // selected tab.
                TabRow(pagerState.currentPage) {
                    state.sources.forEachIndexed { index, source ->
                        Tab(pagerState.currentPage == index, { scope.launch { pagerState.animateScrollToPage(index) } }) {
                            Text(source.title.rememberStringTranslationRequestExt(), Modifier.padding(12.dp))
                        }
                    }
                }
            }
            // Without the contacts permission the pager is not composed, leaving only the add
            // button.
            if (state.contactsPermissionGranted) {
                HorizontalPager(pagerState) { page ->
                    val source = state.sources[page]
                    // Each page collects its own source's flows. Headers are collected with the
                    // lifecycle, so that collection pauses while the screen is not started.
                    ContactsList(source.contactsPaging.collectAsLazyPagingItems(), source.headers.collectAsStateWithLifecycle().value, onContactClicked)
                }
            }
        }
    }
}

object ContactsPreviewUtils {
    /**
     * Five contacts already sorted by name; each id is the index as text and each number ends in
     * it, e.g. index 2 gets "2" and "+420123456782".
     */
    private val contacts = listOf("Adam Avery", "Alice Archer", "Bob Brown", "Betty Baker", "Carl Cook").mapIndexed { index, name ->
        ContactsRepository.Contact(index.toString(), name, "+42012345678$index")
    }

    val contactsPagingFlow = flowOf(PagingData.from(contacts))

    /**
     * The ranges line up with the list above: A covers indices 0..1, B covers 2..3, and C covers
     * only 4.
     */
    val headers: StateFlow<List<ContactsRepository.ContactSection>> = MutableStateFlow(
        listOf(ContactsRepository.ContactSection("A", 0..1), ContactsRepository.ContactSection("B", 2..3), ContactsRepository.ContactSection("C", 4..4))
    )

    val contactsLazyPaging: LazyPagingItems<ContactsRepository.Contact>
        /**
         * A composable getter, so it can only be read during composition, and each read site
         * collects the flow into its own LazyPagingItems.
         */
        @Composable get() = contactsPagingFlow.collectAsLazyPagingItems()
}
