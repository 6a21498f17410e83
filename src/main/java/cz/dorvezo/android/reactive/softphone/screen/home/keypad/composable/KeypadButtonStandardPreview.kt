/*
 * Renders one standard keypad button for KEY_1 at a fixed 64 dp. It shows digit "1" and the
 * letters text, with separate digit, letters and background colors for the normal and pressed
 * states. Key events go to a no-op lambda.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.extensions.previewColorCompat
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData.Key

@Composable
internal fun KeypadButtonStandardPreview() {
    // The digit here matches KEY_1, unlike the random digits in the full keypad previews.
    KeypadButton(
        key = Key.KEY_1,
        appearance = KeypadTheme.KeyAppearance.Standard(
            digit = "1",
            letters = "W X Y Z",
            colors = buildMap {
                put(
                    KeypadTheme.KeyState.Normal,
                    KeypadTheme.KeyAppearance.Standard.Colors(
                        digit = previewColorCompat(),
                        letters = previewColorCompat(),
                        background = previewColorCompat(),
                    )
                )
                put(
                    KeypadTheme.KeyState.Pressed,
                    KeypadTheme.KeyAppearance.Standard.Colors(
                        digit = previewColorCompat(),
                        letters = previewColorCompat(),
                        background = previewColorCompat(),
                    )
                )
            }.toSortedMap()
        ),
        modifier = Modifier.size(64.dp),
        processKeyEvent = {}
    )
}
