/*
 * Shows the quick dial tab. The repository's entries from QuickDialViewModel are collected as
 * state into a LazyColumn, and a floating button calls onAddClicked. Each row is keyed by its
 * entry id, so Compose keeps each row's state with the right entry when the list changes. Clicking
 * a row passes that entry to onQuickDialClicked. The add button reuses the contacts screen's add
 * icon.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.AcroFloatingActionButton
import cz.dorvezo.android.reactive.softphone.compose.widgets.list.AcroListRowItem
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable.ContactsScreenComposableSingletons
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.viewmodel.QuickDialViewModel
import cz.dorvezo.android.reactive.ui.R

/** The quick dial tab: the saved entries, each opening the quick dial editor, and a button adding one. */
@Composable
fun QuickDialScreenRoute(@Suppress("UNUSED_PARAMETER") tabId: String) {
    // A plain Hilt view model with no assisted arguments; tabId plays no part in getting it.
    val viewModel = hiltViewModel<QuickDialViewModel>()
    val quickDials by viewModel.quickDials.collectAsStateWithLifecycle()
    Scaffold(floatingActionButton = {
        AcroFloatingActionButton(viewModel::onAddClicked, content = ContactsScreenComposableSingletons.addIcon)
    }) { padding ->
        LazyColumn(contentPadding = padding) {
            // Rows are keyed by id, so two entries with the same id in the list would clash as
            // keys.
            items(quickDials, key = { it.id }) { quickDial ->
                val color = MaterialTheme.colorScheme.onSurface
                // The same onSurface colour fills all three colour slots of the row, with the
                // entry's name and number as its two texts.
                AcroListRowItem(
                    painterResource(R.drawable.ic_person_outline_24px), quickDial.name, quickDial.number, color, color, color,
                    Modifier.clickable { viewModel.onQuickDialClicked(quickDial) },
                )
            }
        }
    }
}
