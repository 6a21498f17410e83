/*
 * Connects ContactsViewModel, obtained through Hilt for the current navigation entry, to
 * ContactsScreen. The state is collected with the lifecycle and contact clicks go to the view
 * model. Adding a contact starts an ACTION_INSERT intent on the contacts content URI. The tab id
 * is not used.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable

import android.content.Intent
import android.provider.ContactsContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel.ContactsViewModel

/** The contacts tab; adding a contact opens the system's contact editor. */
@Composable
fun ContactsScreenRoute(@Suppress("UNUSED_PARAMETER") tabId: String) {
    val viewModel = hiltViewModel<ContactsViewModel>()
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    ContactsScreen(
        state,
        onAddContact = { context.startActivity(Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)) },
        onContactClicked = viewModel::onContactClicked,
    )
}
