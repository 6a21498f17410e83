/*
 * Composables for the debug settings routes, each written as an extension on its route type so the
 * route's properties, such as accountId, are in scope. The menu and key changer get Hilt view
 * models and turn their state flows into Compose state; with isPreview set they draw fixed data
 * instead. The accounts list reads the engine directly and navigates with the AppNavigator taken
 * from composition.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.navigatiopn

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.composable.AccountKeyChangerScreen
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.composable.ComposableSingletonsAccountKeyChangerScreen
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.viewmodel.AccountKeyChangerViewModel
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.composable.DebugSettingsMenuScreen
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.data.DebugPreferencesMenuModel
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.viewmodel.DebugSettingsViewModel
import cz.dorvezo.libsoftphone.Instance

/** The debug menu; a preview draws it without a view model. */
@Composable
fun DebugSettings.Menu.DebugSettingsMenuComposable(isPreview: Boolean) {
    // Returns before hiltViewModel is called, so previews need no Hilt setup.
    if (isPreview) {
        DebugSettingsMenuScreen(DebugPreferencesMenuModel(), {}, {}, {}, {})
        return
    }
    val viewModel = hiltViewModel<DebugSettingsViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new model recomposes the menu.
    val model by viewModel.uiModel.collectAsStateWithLifecycle()
    DebugSettingsMenuScreen(
        model,
        viewModel::onPreferencesClick,
        viewModel::onAccountKeyClick,
        viewModel::onTranslationsCheckedChanged,
        viewModel::onDeviceCapabilityChecksClick,
    )
}

/** Stand-in: the debug preferences screen is not written yet; shows its name only. */
@Composable
fun DebugSettings.Preferences.DebugPreferencesComposable(@Suppress("UNUSED_PARAMETER") isPreview: Boolean) {
    // Ignores isPreview and draws the same text either way.
    Text("Preferences")
}

/** The engine's accounts by title, as the account picker shows them; a click opens the account's key changer. */
@Composable
fun DebugSettings.AccountsList.DebugAccountsListComposable(@Suppress("UNUSED_PARAMETER") isPreview: Boolean) {
    val navigator = LocalAppNavigator.current
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // The account list is read during composition. A null account or a missing title falls
        // back to the raw id, and a click passes that id as the AccountKeyChanger route argument.
        Instance.Registration.getAccounts().forEach { accountId ->
            Text(
                Instance.Registration.getAccount(accountId)?.getString("title") ?: accountId,
                Modifier.fillMaxWidth().clickable { navigator.navigateTo { destination(DebugSettings.AccountKeyChanger(accountId)) } }.padding(16.dp),
            )
        }
    }
}

/** The account's keys, each with its own key changer; a preview draws a switch key without a view model. */
@Composable
fun DebugSettings.AccountKeyChanger.DebugAccountKeyChangerComposable(isPreview: Boolean) {
    if (isPreview) {
        ComposableSingletonsAccountKeyChangerScreen.switchKeyPreview()
        return
    }
    // The assisted factory builds the view model with the route's accountId.
    val viewModel = hiltViewModel<AccountKeyChangerViewModel, AccountKeyChangerViewModel.Factory> { it.create(accountId) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(Modifier.verticalScroll(rememberScrollState())) {
        // Draws one key changer per key, all sharing one view model. Each callback closes over its
        // own model.key, so an edit reaches only that entry.
        state.keys.forEach { model ->
            AccountKeyChangerScreen(
                model,
                onCheckedChange = { viewModel.onCheckedChange(model.key, it) },
                onValueChange = { viewModel.onValueChange(model.key, it) },
                onApply = { viewModel.onApply(model.key) },
                onReset = { viewModel.onReset(model.key) },
                onNavigateUp = viewModel::onNavigateUp,
            )
        }
    }
}
