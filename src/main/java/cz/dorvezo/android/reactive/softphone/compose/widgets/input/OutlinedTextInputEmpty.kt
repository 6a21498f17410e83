/*
 * Composable lambda showing AcroOutlinedTextInput with an empty value and a hint.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val OutlinedTextInputEmpty = @Composable {
  AcroOutlinedTextInput(
    value = "",
    onValueChange = {},
    hint = "Hint text",
  )
}
