/*
 * Composable lambda showing AcroOutlinedTextInput with isError set and the fixed value "Error".
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val OutlinedTextInputError = @Composable {
  AcroOutlinedTextInput(
    value = "Error",
    onValueChange = {},
    hint = "Hint text",
    isError = true,
  )
}
