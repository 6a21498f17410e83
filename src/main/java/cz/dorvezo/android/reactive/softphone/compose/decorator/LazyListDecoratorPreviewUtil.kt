/*
 * Demonstrates four decoration styles over vertical and horizontal lists. Each sample builds a
 * 30-item list and a LazyListDecorator that share one LazyListState, with items grouped into
 * sections by index / 5. Each style is a position rule handed to DecorationPlacement, and the
 * overlay and bar styles also size themselves from the section's constraints through
 * sectionLength.
 */
package cz.dorvezo.android.reactive.softphone.compose.decorator

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

/** Samples of [LazyListDecorator]: 30 items in sections of 5, decorated by section number. */
object LazyListDecoratorPreviewUtil {

    @Composable
    fun StickyHeaderColumnSample() = Sample(Orientation.Vertical) { StickyHeader { Label("Header $decoration") } }

    @Composable
    fun StickyFooterColumnSample() = Sample(Orientation.Vertical) { StickyFooter { Label("Footer $decoration") } }

    @Composable
    fun ItemOverlayColumnSample() = Sample(Orientation.Vertical) { ItemOverlay() }

    @Composable
    fun CustomDecorationColumnSample() = Sample(Orientation.Vertical) { CustomDecoration() }

    @Composable
    fun StickyHeaderRowSample() = Sample(Orientation.Horizontal) { StickyHeader { Label("Header $decoration") } }

    @Composable
    fun StickyFooterRowSample() = Sample(Orientation.Horizontal) { StickyFooter { Label("Footer $decoration") } }

    @Composable
    fun ItemOverlayRowSample() = Sample(Orientation.Horizontal) { ItemOverlay() }

    @Composable
    fun CustomDecorationRowSample() = Sample(Orientation.Horizontal) { CustomDecoration() }

    @Composable
    private fun Sample(orientation: Orientation, content: @Composable DecorationScope<Int>.() -> Unit) {
        val state = rememberLazyListState()
        Box(Modifier.fillMaxSize()) {
            val item: @Composable (Int) -> Unit = { Text("Item $it", Modifier.padding(24.dp)) }
            if (orientation == Orientation.Vertical) {
                LazyColumn(state = state) { items(30) { item(it) } }
            } else {
                LazyRow(state = state) { items(30) { item(it) } }
            }
            // Drawn after the list in the Box, so decorations sit on top of it. Items 0 to 4 give
            // decoration 0 and items 25 to 29 give 5, making six sections in all.
            LazyListDecorator(state, decoration = { it.index / 5 }, content = content)
        }
    }

    @Composable
    private fun Label(text: String) = Text(text, Modifier.background(Color.LightGray).padding(4.dp))

    /**
     * Sticks to the visible end of the section but never rises above the section's start. With
     * bottom=500, viewport end=400, size=30 and top=100 it gives 370; with top=390 it gives 390.
     */
    @Composable
    private fun <T> DecorationScope<T>.StickyFooter(content: @Composable () -> Unit) =
        DecorationPlacement({ c, size -> maxOf(minOf(c.bottom, c.layoutInfo.viewportEndOffset) - size, c.top) }, content)

    /** A translucent layer over the whole section. */
    @Composable
    private fun <T> DecorationScope<T>.ItemOverlay() = DecorationPlacement({ c, _ -> c.top }) {
        // Placed at the section's true start, even when that is off-screen, and as long as the
        // whole section: top=-50 and bottom=250 give a 300-pixel layer starting at -50.
        Box(Modifier.sectionLength(this) { it.bottom - it.top }.background(Color.Blue.copy(alpha = 0.2f)))
    }

    /** A bar along the visible part of the section. */
    @Composable
    private fun <T> DecorationScope<T>.CustomDecoration() = DecorationPlacement({ c, _ -> maxOf(c.top, 0) }) {
        // Covers only the part of the section inside the viewport: top=-50, bottom=250 and a
        // viewport end of 400 place it at 0 with length 250.
        Box(Modifier.sectionLength(this) { minOf(it.bottom, it.layoutInfo.viewportEndOffset) - maxOf(it.top, 0) }
            .background(Color.Red))
    }

    /**
     * Ignores the incoming constraints and measures the child at exactly the section length on the
     * main axis by 8 dp across.
     */
    private fun <T> Modifier.sectionLength(scope: DecorationScope<T>, length: (DecorationConstraints) -> Int) =
        layout { measurable, _ ->
            val current = scope.constraints.value
            // Constraints.fixed rejects negative sizes, so a length that comes out negative, such
            // as for a section starting past the viewport end in CustomDecoration, becomes 0.
            val main = length(current).coerceAtLeast(0)
            val cross = 8.dp.roundToPx()
            val vertical = current.layoutInfo.orientation == Orientation.Vertical
            val placeable = measurable.measure(
                androidx.compose.ui.unit.Constraints.fixed(if (vertical) cross else main, if (vertical) main else cross)
            )
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
}
