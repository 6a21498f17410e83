/*
 * Same call as OutlinedTextInputClearIcon: AcroTextInputClearIcon with a do-nothing click handler.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.runtime.Composable

internal val TextInputClearIcon = @Composable {
  AcroTextInputClearIcon(onClick = {})
}
