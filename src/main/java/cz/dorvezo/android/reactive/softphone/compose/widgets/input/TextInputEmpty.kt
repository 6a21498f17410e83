/*
 * Composable lambda showing AcroTextInput with an empty value and a hint.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val TextInputEmpty = @Composable {
  AcroTextInput(
    value = "",
    onValueChange = {},
    hint = "Hint text",
    isEmpty = true,
  )
}
