/*
 * Draws the dial pad screen from a KeyPadViewModel.UiState and sends key events, backspace and
 * call clicks back through callbacks. KeyPadScreenRoute gets the view model for the Home route
 * read from LocalHomeRoute and collects its state in a lifecycle-aware way. It then hands that
 * state to the stateless KeyPadScreen, which lays out the label, the entered number, the keys and
 * the call button. KeyPadLayout splits the twelve Key entries into rows of three and draws a
 * button only for keys the theme gives an appearance.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import cz.dorvezo.android.reactive.extensions.rememberImageRequestFromDescriptorExt
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.screen.home.host.composable.LocalHomeRoute
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.viewmodel.KeyPadViewModel
import cz.dorvezo.android.reactive.ui.R

/** The keypad tab, showing the number of the Home route it is in. */
@Composable
fun KeyPadScreenRoute(@Suppress("UNUSED_PARAMETER") tabId: String) {
    val home = LocalHomeRoute.current
    // The assisted factory receives the Home route, so the view model starts from that route's
    // number. hiltViewModel keeps one instance per owner, so create runs only while none exists
    // yet.
    val viewModel = hiltViewModel<KeyPadViewModel, KeyPadViewModel.Factory> { it.create(home) }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // onCall is wrapped in a lambda because KeyPadScreen expects () -> Unit, while the view
    // model's onCall takes an optional DialAction; called this way it gets no dial action.
    KeyPadScreen(state, viewModel::processKeyEvent, viewModel::onBackspace, { viewModel.onCall() })
}

@Composable
fun KeyPadScreen(
    state: KeyPadViewModel.UiState,
    processKeyEvent: (KeypadViewData.KeyEvent) -> Unit,
    onBackspace: () -> Unit = {},
    onCall: () -> Unit = {},
) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // When callerLabel is null, no label line is drawn and the number moves to the top.
        state.callerLabel?.let { Text(it, style = MaterialTheme.typography.labelMedium) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(state.enteredDigits, style = MaterialTheme.typography.headlineMedium)
            // The view model keeps backspaceVisible true exactly while enteredDigits is non-empty,
            // so the button disappears together with the last digit.
            if (state.backspaceVisible) {
                IconButton(onClick = onBackspace) { Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null) }
            }
        }
        // When showDialpad is false, only the number and the call button remain; key events can
        // then only come from elsewhere.
        if (state.showDialpad) {
            KeyPadLayout(state.theme.keyAppearances, processKeyEvent)
        }
        if (state.hasVisibleCallControls) {
            IconButton(onClick = onCall, modifier = Modifier.size(64.dp)) {
                // The theme's AssetRequest becomes an image request in two steps before Coil loads
                // it. The Text below sits inside the same 64 dp button as the icon.
                AsyncImage(
                    model = state.theme.callButtonIcon.rememberImageImageRequestExt().rememberImageRequestFromDescriptorExt(),
                    contentDescription = null,
                )
                Text(stringResource(R.string.keypad_call))
            }
        }
    }
}

/** The twelve keys, three a row. */
@Composable
fun KeyPadLayout(
    appearance: Map<KeypadViewData.Key, KeypadTheme.KeyAppearance>,
    processKeyEvent: (KeypadViewData.KeyEvent) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Key.entries is declared row by row, so chunked(3) yields 1 2 3, 4 5 6, 7 8 9 and * 0 #.
        // With twelve entries, every row holds exactly three keys.
        KeypadViewData.Key.entries.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A key with no entry in the appearance map is skipped, which shortens its row
                // instead of leaving a gap.
                row.forEach { key ->
                    appearance[key]?.let { KeypadButton(key, it, Modifier.size(72.dp), processKeyEvent) }
                }
            }
        }
    }
}
