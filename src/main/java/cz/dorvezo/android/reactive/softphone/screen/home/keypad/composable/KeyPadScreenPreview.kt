/*
 * Builds a fixed sample keypad state and renders the whole keypad screen with it, with no view
 * model involved. Every Key gets a standard appearance with a random digit and preview colors, the
 * ringing drawable is the theme's first argument, and key events go to a no-op lambda.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.reactive.extensions.previewAssetRequest
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadTheme
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.data.KeypadViewData.Key
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.viewmodel.KeyPadViewModel
import cz.dorvezo.android.reactive.extensions.previewColorCompat
import cz.dorvezo.android.reactive.ui.R
import kotlin.random.Random

@Composable
private fun KeyPadScreenPreview() {
    // All three visibility flags are on, while callerLabel and placedTrunk are null. enteredDigits
    // holds ten digits and activeLine is 2.
    val state = KeyPadViewModel.UiState(
        theme = KeypadTheme(
            previewAssetRequest(R.drawable.ic_ringing_24dp),
            // Every key gets a random digit and preview colors
            Key.entries.associateWith {
                // Each key draws its digit from 0 to 9 on its own, so digits can repeat and need
                // not match the key. The letters text is the same for every key.
                KeypadTheme.KeyAppearance.Standard(
                    digit = (0..9).random(Random).toString(),
                    letters = "W X Y Z",
                    colors = buildMap {
                        // Normal and Pressed are separate map keys, so both entries are kept.
                        // toSortedMap then orders them by KeyState's natural order.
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
            }
        ),
        callerLabel = null,
        hasVisibleCallControls = true,
        backspaceVisible = true,
        showDialpad = true,
        enteredDigits = "1234567890",
        activeLine = 2,
        placedTrunk = null
    )
    // The empty lambda drops every key event, so pressing a key leaves the state unchanged.
    KeyPadScreen(state = state, processKeyEvent = {})
}
