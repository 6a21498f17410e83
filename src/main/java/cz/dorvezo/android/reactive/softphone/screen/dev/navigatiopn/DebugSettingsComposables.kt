package cz.dorvezo.android.reactive.softphone.screen.dev.navigatiopn

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.composable.DebugSettingsMenuScreen
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.data.DebugPreferencesMenuModel
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.viewmodel.DebugSettingsViewModel

/** The debug menu; a preview draws it without a view model. */
@Composable
fun DebugSettings.Menu.DebugSettingsMenuComposable(isPreview: Boolean) {
    if (isPreview) {
        DebugSettingsMenuScreen(DebugPreferencesMenuModel(), {}, {}, {}, {})
        return
    }
    val viewModel = hiltViewModel<DebugSettingsViewModel>()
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
    Text("Preferences")
}

/** Stand-in: the debug accounts list is not written yet; shows its name only. */
@Composable
fun DebugSettings.AccountsList.DebugAccountsListComposable(@Suppress("UNUSED_PARAMETER") isPreview: Boolean) {
    Text("Accounts")
}

/** Stand-in: the account key changer is not written yet; shows the account id only. */
@Composable
fun DebugSettings.AccountKeyChanger.DebugAccountKeyChangerComposable(@Suppress("UNUSED_PARAMETER") isPreview: Boolean) {
    Text(accountId)
}
