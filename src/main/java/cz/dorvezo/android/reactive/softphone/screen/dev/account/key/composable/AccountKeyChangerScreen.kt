/*
 * Draws one account key's editor: the key as the app bar title, an input chosen by the value's
 * kind, and Cancel, Reset and Apply buttons. It keeps no state. Every change leaves through the
 * callbacks, and the shown value changes only when the caller passes a new model.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.account.key.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.AcroSwitch
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.TextTitleTopAppBar
import cz.dorvezo.android.reactive.softphone.compose.widgets.input.AcroOutlinedTextInput
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.data.AccountKeyChangerUIModel
import cz.dorvezo.android.reactive.softphone.screen.dev.preferences.data.DebugKeyModel

/** Edits one account setting: a switch or a text field by its kind, then applied or reset. */
@Composable
fun AccountKeyChangerScreen(
    model: AccountKeyChangerUIModel,
    onCheckedChange: (Boolean) -> Unit,
    onValueChange: (String) -> Unit,
    onApply: () -> Unit,
    onReset: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    Column {
        TextTitleTopAppBar(model.key)
        // The when is exhaustive over the sealed DebugKeyModel, so adding a kind there requires a
        // new branch here.
        when (val value = model.value) {
            is DebugKeyModel.Switch -> AcroSwitch(value.checked, onCheckedChange = onCheckedChange)
            is DebugKeyModel.TextInput -> AcroOutlinedTextInput(value.value, onValueChange, model.key)
        }
        Row(Modifier.padding(16.dp)) {
            // Cancel only navigates up; it neither applies nor resets the edit.
            TextButton(onNavigateUp) { Text(rememberString(TextKey.cancel)) }
            TextButton(onReset) { Text("Reset") }
            TextButton(onApply) { Text("Apply") }
        }
    }
}
