/*
 * Renders one custom-icon keypad button for KEY_11 at 64 dp. It uses one drawable for the normal
 * state and another for the pressed state, and ignores its key events.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.extensions.previewAssetRequest
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData.Key
import cz.dorvezo.android.reactive.ui.R

@Composable
internal fun KeypadButtonCustomPreview() {
    KeypadButton(
        key = Key.KEY_11,
        appearance = KeypadTheme.KeyAppearance.Custom(
            icons = buildMap {
                put(
                    KeypadTheme.KeyState.Normal,
                    previewAssetRequest(R.drawable.ic_add)
                )
                put(
                    KeypadTheme.KeyState.Pressed,
                    previewAssetRequest(R.drawable.ic_ringing_24dp)
                )
            }.toSortedMap(),
        ),
        modifier = Modifier.size(64.dp),
        processKeyEvent = {}
    )
}
