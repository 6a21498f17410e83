/*
 * Defines an app bar action item with its display rule and supplies one sample item per rule for
 * previews.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons

import cz.dorvezo.android.reactive.ui.R

/** An app bar action: shown as an icon when [showAs] allows, otherwise in the overflow menu. */
data class DynamicAppBarItem(
    val title: String,
    val icon: Int,
    val showAs: ShowAs,
) {
    /**
     * Always forces an icon, IfRoom becomes an icon within the bar's limit, and Never goes to the
     * overflow menu.
     */
    enum class ShowAs { Always, IfRoom, Never }
}

object DynamicAppBarPreviewUtils {
    fun alwaysShownItem() = DynamicAppBarItem("Always", R.drawable.ic_add, DynamicAppBarItem.ShowAs.Always)
    fun shownIfRoomItem() = DynamicAppBarItem("If room", R.drawable.ic_share, DynamicAppBarItem.ShowAs.IfRoom)
    fun neverShownItem() = DynamicAppBarItem("Never", R.drawable.ic_lock, DynamicAppBarItem.ShowAs.Never)
}
