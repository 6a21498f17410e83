/*
 * Gives each list decoration a Box scope plus live constraints that say where its items sit in the
 * viewport, and places decoration content along the list's main axis from those constraints.
 * DecorationPlacement reads the constraints state inside its layout block, so a change of the
 * constraints reruns only layout and placement, not composition. StickyHeader is one position rule
 * built on top of it.
 */
package cz.dorvezo.android.reactive.softphone.compose.decorator

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

/**
 * Viewport range of one decoration: [top] is the start of its first visible item and [bottom] the
 * end of its last, on the list's main axis.
 */
data class DecorationConstraints(
    val top: Int,
    val bottom: Int,
    val layoutInfo: LazyListLayoutInfo
)

/** Scope of one decoration's content inside [LazyListDecorator]. */
interface DecorationScope<out T> : BoxScope {
    val decoration: T
    val constraints: State<DecorationConstraints>
}

/**
 * Delegates every BoxScope member to the enclosing box's scope, so align and matchParentSize
 * inside a decoration act on that box.
 */
class DecorationScopeImpl<T>(
    type: T,
    override val constraints: State<DecorationConstraints>,
    decorationScope: BoxScope
) : DecorationScope<T>, BoxScope by decorationScope {
    override val decoration: T = type
}

/** Keeps [content] at the viewport start while its decoration is visible, pushed out by the next one. */
@Composable
fun <T> DecorationScope<T>.StickyHeader(content: @Composable () -> Unit) {
    // Clamps to 0 while the section's start is scrolled off, but never goes past bottom minus its
    // own size. With top=-40, bottom=60 and size=30 it gives 0; once bottom=20 it gives -10, so
    // the next section pushes it up.
    DecorationPlacement({ c, size -> minOf(maxOf(c.top, 0), c.bottom - size) }, content)
}

@Composable
fun <T> StickyHeader(scope: DecorationScope<T>, content: @Composable (DecorationScope<T>) -> Unit) {
    scope.StickyHeader { content(scope) }
}

/**
 * Places [content] on the main axis at the offset [position] computes from the constraints and
 * the content's size; the cross axis starts at 0.
 */
@Composable
internal fun <T> DecorationScope<T>.DecorationPlacement(
    position: (DecorationConstraints, size: Int) -> Int,
    content: @Composable () -> Unit
) {
    val state = constraints
    Box(Modifier.layout { measurable, layoutConstraints ->
        val placeable = measurable.measure(layoutConstraints)
        val current = state.value
        val vertical = current.layoutInfo.orientation == Orientation.Vertical
        // The height feeds the position rule for a vertical list, the width for a horizontal one.
        val offset = position(current, if (vertical) placeable.height else placeable.width)
        layout(placeable.width, placeable.height) {
            if (vertical) placeable.place(0, offset) else placeable.place(offset, 0)
        }
    }) {
        content()
    }
}
