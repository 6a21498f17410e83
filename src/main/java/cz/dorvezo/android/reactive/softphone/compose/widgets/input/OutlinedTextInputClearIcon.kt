/*
 * Composable lambda drawing AcroTextInputClearIcon with a click handler that does nothing.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val OutlinedTextInputClearIcon = @Composable {
  AcroTextInputClearIcon(onClick = {})
}
