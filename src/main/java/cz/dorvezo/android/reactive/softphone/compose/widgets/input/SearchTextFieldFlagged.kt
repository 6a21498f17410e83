/*
 * Composable lambda showing a full-width SearchTextField holding the text "Value" with isFlagged
 * set.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val SearchTextFieldFlagged = @Composable {
  SearchTextField(
    value = "Value",
    placeholder = "Search",
    modifier = Modifier.fillMaxWidth(),
    isFlagged = true,
    onValueChange = {},
  )
}
