/*
 * Draws the debug menu as a title bar over a column: three tappable text rows and a labelled
 * switch. It holds no state. Taps and switch changes go out through the callbacks, and the switch
 * shows model.isTranslationChecked, so it moves only when the caller passes a new model.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.menu.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.widgets.AcroSwitch
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.TextTitleTopAppBar
import cz.dorvezo.android.reactive.softphone.screen.dev.menu.data.DebugPreferencesMenuModel

/** The debug menu: preferences, account keys, the translations mode and the device checks. */
@Composable
fun DebugSettingsMenuScreen(
    model: DebugPreferencesMenuModel,
    onPreferencesClick: () -> Unit,
    onAccountKeyClick: () -> Unit,
    onTranslationsCheckedChanged: (Boolean) -> Unit,
    onDeviceCapabilityChecksClick: () -> Unit,
) {
    Column {
        TextTitleTopAppBar(title = "Debug settings")
        MenuItem("Preferences", onPreferencesClick)
        MenuItem("Account keys", onAccountKeyClick)
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label the free width, which pushes the switch to the row's end.
            Text("Translations mode", Modifier.weight(1f))
            AcroSwitch(model.isTranslationChecked, onCheckedChange = onTranslationsCheckedChanged)
        }
        MenuItem("Device capability checks", onDeviceCapabilityChecksClick)
    }
}

@Composable
private fun MenuItem(title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row is the tap target.
    Text(title, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}
