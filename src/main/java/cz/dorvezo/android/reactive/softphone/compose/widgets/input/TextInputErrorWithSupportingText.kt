/*
 * Composable lambda showing AcroTextInput with isError set, the value "Error" and supporting text.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val TextInputErrorWithSupportingText = @Composable {
  AcroTextInput(
    value = "Error",
    onValueChange = {},
    hint = "Hint text",
    supportingText = "Supporting text",
    isError = true,
  )
}
