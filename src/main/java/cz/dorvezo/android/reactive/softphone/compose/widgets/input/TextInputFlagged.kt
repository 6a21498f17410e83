/*
 * Composable lambda showing AcroTextInput with fixed input text and a hint.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val TextInputFlagged = @Composable {
  AcroTextInput(
    value = "Input text",
    onValueChange = {},
    hint = "Hint text",
    isFlagged = true,
  )
}
