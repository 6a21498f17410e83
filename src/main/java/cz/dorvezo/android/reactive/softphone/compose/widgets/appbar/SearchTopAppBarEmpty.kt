/*
 * Renders SearchTopAppBar in the Compose preview with an empty query, a fixed hint and two no-op
 * callbacks.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SearchTopAppBarEmpty() {
    SearchTopAppBar(
        searchBarText = "",
        searchHint = "Search",
        {},
        {}
    )
}
