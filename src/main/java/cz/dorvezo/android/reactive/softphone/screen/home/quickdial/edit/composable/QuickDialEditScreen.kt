/*
 * Shows the quick dial editor. QuickDialEditScreenRoute gets the QuickDialEditViewModel for an
 * entry id, collects its UiState and forwards menu, account-select and account-delete clicks to
 * it. QuickDialEditScreen is stateless and stacks the app bar over QuickDialSetup, which draws the
 * entry's avatar, name, number and account row. A LaunchedEffect calls onShown once the route is
 * composed, and that is where a new entry opens the contact picker.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.TextTitleTopAppBar
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarItem
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.viewmodel.QuickDialEditViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** The quick dial editor: its app bar with [QuickDialEditViewModel.UiState.menuItems] over [QuickDialSetup]. */
@Composable
fun QuickDialEditScreen(
    uiState: QuickDialEditViewModel.UiState,
    onMenuClicked: (DynamicAppBarItem) -> Unit = {},
    onSelectAccount: () -> Unit = {},
    onDeleteAccount: () -> Unit = {},
) {
    Column {
        // The title is a translation request resolved during composition. A click on any menu item
        // goes to onMenuClicked with the item that was clicked.
        TextTitleTopAppBar(uiState.title.rememberStringTranslationRequestExt(), uiState.menuItems, onMenuClicked)
        // This screen passes null for error, so QuickDialSetup draws no error line here.
        QuickDialSetup(uiState.quickDialEditUiState, null, uiState.isSaving, onSelectAccount, onDeleteAccount)
    }
}

/** Avatar, name and number of the entry and the account it calls from; [error] is shown under them. */
@Composable
fun QuickDialSetup(
    uiState: QuickDialEditViewModel.QuickDialEditUiState,
    error: TranslationRequest?,
    isSaving: Boolean,
    onSelectAccount: () -> Unit = {},
    onDeleteAccount: () -> Unit = {},
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The progress bar appears at the top only while saving and pushes the rest of the column
        // down.
        if (isSaving) LinearProgressIndicator(Modifier.fillMaxWidth())
        AsyncImage(uiState.avatar.rememberImageImageRequestExt().rememberImageRequestFromDescriptorExt(), null, Modifier.size(96.dp))
        Text(uiState.displayName, style = MaterialTheme.typography.titleLarge)
        Text(uiState.registrationCallId, style = MaterialTheme.typography.bodyMedium)
        // The account row depends only on AssociatedAccountUiState, whose name is either the
        // chosen account or a select prompt.
        val account = uiState.associatedAccountUiState
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The button's label is the account name resolved as a translation. When canSelect is
            // false, the button is disabled but still shown.
            TextButton(onClick = onSelectAccount, enabled = account.canSelect) { Text(account.name.rememberStringTranslationRequestExt()) }
            // The delete icon appears only while an account is set. Tapping it clears the account,
            // which hides the icon again.
            if (account.canBeDeleted) {
                IconButton(onClick = onDeleteAccount) { Icon(painterResource(R.drawable.ic_exit), contentDescription = null) }
            }
        }
        error?.let { Text(it.rememberStringTranslationRequestExt(), color = MaterialTheme.colorScheme.error) }
    }
}

/** The editor of the entry [quickDialId] (a new one without it); a new entry first asks whom it dials. */
@Composable
fun QuickDialEditScreenRoute(
    quickDialId: String?,
    model: QuickDialEditViewModel = hiltViewModel<QuickDialEditViewModel, QuickDialEditViewModel.Factory> { it.create(quickDialId) },
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on the model, so onShown runs again only for a different view model instance, not on
    // every recomposition. onShown also guards against asking twice on its own.
    LaunchedEffect(model) { model.onShown() }
    // Method references are passed straight through, so every click reaches the view model
    // unchanged.
    QuickDialEditScreen(uiState, model::onMenuClicked, model::onSelectAccount, model::onDeleteAccount)
}
