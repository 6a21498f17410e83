/*
 * Builds two Material top app bars. One puts a search field in the title slot with a back arrow;
 * the other has a one-line title whose actions are split between icon buttons and an overflow
 * dropdown. DynamicActions does the split from each item's ShowAs. Every chosen item, whether
 * tapped as an icon or picked in the menu, is reported through the same onMenuClicked callback.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarItem
import cz.dorvezo.android.reactive.softphone.compose.widgets.input.SearchTextField
import cz.dorvezo.android.reactive.ui.R

/** App bar holding a search field. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopAppBar(
    searchBarText: String,
    searchHint: String,
    onSearchTextChange: (String) -> Unit,
    onNavigateUp: () -> Unit,
) {
    TopAppBar(
        title = { SearchTextField(value = searchBarText, placeholder = searchHint, onValueChange = onSearchTextChange) },
        navigationIcon = {
            IconButton(onClick = onNavigateUp) { Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = null) }
        },
    )
}

/**
 * App bar with a one-line [title]; [menuItems] shown Always or IfRoom become icons (at most two of
 * the IfRoom ones), the rest go to the overflow menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextTitleTopAppBar(
    title: String,
    menuItems: List<DynamicAppBarItem> = emptyList(),
    onMenuClicked: (DynamicAppBarItem) -> Unit = {},
) {
    // Long titles are cut to one line with an ellipsis, leaving room for the actions.
    TopAppBar(
        title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        actions = { DynamicActions(menuItems, onMenuClicked) },
    )
}

@Composable
private fun RowScope.DynamicActions(items: List<DynamicAppBarItem>, onMenuClicked: (DynamicAppBarItem) -> Unit) {
    val ifRoom = items.filter { it.showAs == DynamicAppBarItem.ShowAs.IfRoom }
    // Icons come out with Always items first, then up to MAX_IF_ROOM IfRoom items, in list order
    // within each group. For [A IfRoom, B Always, C IfRoom, D IfRoom, E Never] the icons are B, A
    // and C, and the overflow holds D and E.
    val shown = items.filter { it.showAs == DynamicAppBarItem.ShowAs.Always } + ifRoom.take(MAX_IF_ROOM)
    val overflow = items - shown.toSet()
    shown.forEach { item ->
        IconButton(onClick = { onMenuClicked(item) }) { Icon(painterResource(item.icon), contentDescription = item.title) }
    }
    // The overflow button appears only when something is left over, so with no Never items and at
    // most two IfRoom items the bar shows icons alone.
    if (overflow.isNotEmpty()) {
        // Whether the menu is open is kept in composition; selecting an entry closes the menu
        // before reporting the item.
        var expanded by remember { mutableStateOf(false) }
        Box {
            IconButton(onClick = { expanded = true }) { Icon(painterResource(R.drawable.ic_more_vert), contentDescription = null) }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                overflow.forEach { item ->
                    DropdownMenuItem(text = { Text(item.title) }, onClick = { expanded = false; onMenuClicked(item) })
                }
            }
        }
    }
}

private const val MAX_IF_ROOM = 2
