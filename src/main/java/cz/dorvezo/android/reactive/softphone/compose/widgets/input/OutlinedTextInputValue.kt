/*
 * Composable lambda showing AcroOutlinedTextInput filled with fixed input text and a hint.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val OutlinedTextInputValue = @Composable {
  AcroOutlinedTextInput(
    value = "Input text",
    onValueChange = {},
    hint = "Hint text",
  )
}
