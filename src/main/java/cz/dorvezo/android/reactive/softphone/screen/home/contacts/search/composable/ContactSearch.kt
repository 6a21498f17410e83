/*
 * Stateless Compose pieces of the contact search: a lazy list of offered names followed by paged
 * contacts, a centered header of avatar, name, optional number and presence text, and a modal
 * sheet listing one contact's numbers. All data and every action arrive as parameters, so the
 * caller owns the search state, the sheet's visibility and what each tap does. The sheet reuses
 * the header and puts the numbers below it. The preview object holds fixed sample data shaped like
 * the view model's state.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.blf.BlfIndicatorState
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel
import cz.dorvezo.android.reactive.ui.R
import kotlinx.coroutines.flow.flowOf

/** The offered names ([onItem] picks one), then the paged results: a tap calls [onClick], the camera [onVideoClick]. */
@Composable
fun ContactsSearchListContent(
    state: ContactSearchViewModel.UiState,
    onClick: (ContactsRepository.Contact) -> Unit,
    onItem: (String) -> Unit,
    onVideoClick: (ContactsRepository.Contact) -> Unit,
) {
    // Collecting here ties the paged flow to this composition, and reading results[index] below is
    // what asks the pager for more pages. With the state's default empty flow itemCount stays 0,
    // so only the names show.
    val results = state.contactSearch.collectAsLazyPagingItems()
    LazyColumn(Modifier.fillMaxWidth()) {
        // Both item blocks feed the same LazyColumn, so every offered name comes before the first
        // contact. No keys are given, so rows are identified by position.
        items(state.filteredContacts) { name ->
            Text(name, Modifier.fillMaxWidth().clickable { onItem(name) }.padding(16.dp))
        }
        // An index whose contact is not loaded yet returns null, and that slot stays empty instead
        // of drawing a blank row.
        items(results.itemCount) { index ->
            val contact = results[index] ?: return@items
            // The row's clickable covers the text, while the icon button at the end handles its
            // own taps, so the camera does not also trigger onClick.
            Row(Modifier.fillMaxWidth().clickable { onClick(contact) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text column all the width left after the icon, which keeps
                // the icon at the row's end.
                Column(Modifier.weight(1f)) {
                    Text(contact.name, style = MaterialTheme.typography.bodyLarge)
                    // A contact without a number gets only its name line.
                    contact.number?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
                }
                IconButton(onClick = { onVideoClick(contact) }) { Icon(painterResource(R.drawable.ic_videocam_black_24dp), contentDescription = null) }
            }
        }
    }
}

/** Avatar, name, number and presence of a contact. */
@Composable
fun PersonInfoHeaderColumn(
    name: String,
    phoneNumber: String?,
    descriptor: ImageDescriptor,
    blfState: BlfIndicatorState,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The avatar is loaded through Coil from the request built from the descriptor, and it has
        // no accessibility label.
        AsyncImage(descriptor.rememberImageRequestFromDescriptorExt(), contentDescription = null)
        Text(name, style = MaterialTheme.typography.titleLarge)
        phoneNumber?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        // The presence line shows blfState.text passed through the translation request, so it
        // follows the app's translations rather than a fixed string.
        Text(blfState.text.rememberStringTranslationRequestExt(), style = MaterialTheme.typography.labelMedium)
    }
}

/** Sheet with the contact's header and its [numbers]; each number can be called or video called. */
@Composable
fun NumberPickerBottomSheet(
    name: String,
    avatar: ImageDescriptor,
    blfState: BlfIndicatorState,
    numbers: List<ContactNumberItem>,
    sheetState: SheetState,
    onCall: (ContactNumberItem) -> Unit,
    onVideoCall: (ContactNumberItem) -> Unit,
    onDismiss: () -> Unit = {},
) {
    // The caller supplies sheetState and decides what a dismissal does; the default onDismiss does
    // nothing.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        // The header gets null for the number, so it draws no number line; the numbers appear only
        // as the rows below.
        PersonInfoHeaderColumn(name, null, avatar, blfState)
        // A plain forEach rather than a lazy list, so every number is composed at once inside the
        // sheet.
        numbers.forEach { item ->
            Row(Modifier.fillMaxWidth().clickable { onCall(item) }.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(item.number, style = MaterialTheme.typography.bodyLarge)
                    Text(item.label, style = MaterialTheme.typography.bodyMedium)
                }
                IconButton(onClick = { onVideoCall(item) }) { Icon(painterResource(R.drawable.ic_videocam_black_24dp), contentDescription = null) }
            }
        }
    }
}

/**
 * Fixed sample data for previews of the search list.
 */
object ContactSearchPreviewUtils {
    /**
     * PagingData.from wraps the two contacts in one page that is already fully loaded, and flowOf
     * emits it once, so a preview needs no pager or source.
     */
    val contactSearchPagedFlow = flowOf(
        PagingData.from(
            listOf(
                ContactsRepository.Contact("1", "John Doe", "+420123456789"),
                ContactsRepository.Contact("2", "Johnny Smith", "+420987654321"),
            )
        )
    )
    /**
     * Plain strings shaped like UiState.filteredContacts, drawn as the tappable names above the
     * results.
     */
    val contactSearchHistory = listOf("John", "Jane")
}
