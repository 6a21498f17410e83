/*
 * Composable lambda showing AcroTextInput with fixed input text, a hint and a no-op callback.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val TextInputValue = @Composable {
  AcroTextInput(
    value = "Input text",
    onValueChange = {},
    hint = "Hint text",
  )
}
