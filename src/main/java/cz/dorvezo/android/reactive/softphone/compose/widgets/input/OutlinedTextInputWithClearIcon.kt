/*
 * Composable lambda showing a filled AcroOutlinedTextInput whose trailing icon is
 * OutlinedTextInputClearIcon, whose click does nothing.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val OutlinedTextInputWithClearIcon = @Composable {
  AcroOutlinedTextInput(
    value = "Input text",
    onValueChange = {},
    hint = "Hint text",
    trailingIcon = OutlinedTextInputClearIcon,
  )
}
