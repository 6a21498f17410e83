/*
 * Composable lambda showing an empty, full-width SearchTextField with the placeholder "Search".
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.input

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val SearchTextFieldEmpty = @Composable {
  SearchTextField(
    value = "",
    placeholder = "Search",
    modifier = Modifier.fillMaxWidth(),
    onValueChange = {},
  )
}
