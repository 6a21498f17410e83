package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

/**
 * Differs from TextInputValue only in its value text and isError = true.
 */
internal val TextInputError = @Composable {
  AcroTextInput(
    value = "Error",
    onValueChange = {},
    hint = "Hint text",
    isError = true,
  )
}
