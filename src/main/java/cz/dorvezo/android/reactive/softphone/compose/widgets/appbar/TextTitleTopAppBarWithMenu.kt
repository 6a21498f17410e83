/*
 * Previews TextTitleTopAppBar with a long title and a menu, so title overflow and menu items
 * compete for width in one preview. Menu clicks are ignored.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarPreviewUtils

@Preview
@Composable
private fun TextTitleTopAppBarWithMenu() {
    // Five identical shown-if-room items are used, enough that not all of them need fit beside the
    // long title.
    val items = listOf(
        DynamicAppBarPreviewUtils.shownIfRoomItem(),
        DynamicAppBarPreviewUtils.shownIfRoomItem(),
        DynamicAppBarPreviewUtils.shownIfRoomItem(),
        DynamicAppBarPreviewUtils.shownIfRoomItem(),
        DynamicAppBarPreviewUtils.shownIfRoomItem()
    )
    TextTitleTopAppBar(
        title = "Very very very very very very long title",
        menuItems = items,
        onMenuClicked = {}
    )
}
