/*
 * Renders KeyPadLayout by itself, giving it a map from every Key to a standard appearance. Digits
 * are random from 0 to 9, the letters are the same fixed text for each key, colors come from
 * previewColorCompat, and key events are dropped.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.extensions.previewColorCompat
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData.Key
import kotlin.random.Random

@Composable
private fun KeypadLayoutPreview() {
    KeyPadLayout(
        // Every key gets a random digit and preview colors
        appearance = Key.entries.associateWith {
            // Each digit is drawn on its own, so two keys can show the same digit and a key's
            // digit need not match its place in the grid.
            KeypadTheme.KeyAppearance.Standard(
                digit = (0..9).random(Random).toString(),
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
            )
        },
        processKeyEvent = {}
    )
}
