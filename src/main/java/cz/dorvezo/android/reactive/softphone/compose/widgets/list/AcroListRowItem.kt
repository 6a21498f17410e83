/*
 * List row composables that share one private layout, RowLayout: a leading icon or custom content,
 * a weighted column of texts, then optional trailing content. Each public row works out a single
 * content colour from its flags and passes it both to RowLayout, for the icon tint, and to its own
 * texts, so icon and text always match. The one-line row limits its texts to one line and can add
 * a badge. The multiline row lets its texts wrap and marks itself with a background.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * One-line list row: [leadingContent] (or else [leadingIcon]), the main text with its description
 * and an optional [badge], then [trailingContent]. Colours follow [selected] and [enabled].
 */
@Composable
fun AcroListRowItem(
    leadingIcon: Painter,
    mainText: String,
    description: String,
    contentColor: Color,
    selectedContentColor: Color,
    disabledContentColor: Color,
    modifier: Modifier = Modifier,
    badge: String? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Disabled wins over selected: enabled = false with selected = true gives
    // disabledContentColor.
    val color = when {
        !enabled -> disabledContentColor
        selected -> selectedContentColor
        else -> contentColor
    }
    RowLayout(leadingIcon, leadingContent, trailingContent, color, modifier) {
        Text(mainText, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
        Row {
            // No overflow is set here, so an overlong description is cut off at the edge rather
            // than ending in an ellipsis.
            Text(description, color = color, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
            badge?.let {
                Spacer(Modifier.width(8.dp))
                Text(it, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** List row whose description wraps over several lines; the background is [backgroundActiveColor] while [active]. */
@Composable
fun AcroListRowMultilineItem(
    leadingIcon: Painter,
    mainText: String,
    description: String,
    backgroundActiveColor: Color,
    contentColor: Color,
    disabledContentColor: Color,
    modifier: Modifier = Modifier,
    active: Boolean = false,
    enabled: Boolean = true,
) {
    val color = if (enabled) contentColor else disabledContentColor
    // The background is added before RowLayout appends fillMaxWidth and the 16dp padding, so the
    // highlight covers the padding as well.
    RowLayout(leadingIcon, null, null, color, modifier.background(if (active) backgroundActiveColor else Color.Transparent)) {
        Text(mainText, color = color, style = MaterialTheme.typography.bodyLarge)
        Text(description, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun RowLayout(
    leadingIcon: Painter,
    leadingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
    color: Color,
    modifier: Modifier,
    texts: @Composable () -> Unit,
) {
    Row(modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // invoke() returns Unit, which is not null, so the Elvis branch runs only when
        // leadingContent is null. leadingIcon must still be passed even when it goes unused.
        leadingContent?.invoke() ?: Icon(leadingIcon, contentDescription = null, Modifier.size(40.dp), tint = color)
        Spacer(Modifier.width(16.dp))
        // The weight takes all the width left over, which pushes trailingContent to the row's end.
        Column(Modifier.weight(1f)) { texts() }
        trailingContent?.invoke()
    }
}
