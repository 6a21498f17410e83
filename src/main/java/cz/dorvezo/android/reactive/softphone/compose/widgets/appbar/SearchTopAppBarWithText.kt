/*
 * Renders SearchTopAppBar in the Compose preview with a partly typed query and no-op callbacks.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SearchTopAppBarWithText() {
    SearchTopAppBar(
        searchBarText = "Danie",
        searchHint = "Search",
        {},
        {}
    )
}
