/*
 * Previews TextTitleTopAppBar with only a long title, to check how overflowing text is laid out.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun TextTitleTopAppBarPlain() {
    TextTitleTopAppBar(
        title = "Very very very very very very long title"
    )
}
