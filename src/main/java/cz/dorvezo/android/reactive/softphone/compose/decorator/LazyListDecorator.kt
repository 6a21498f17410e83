package cz.dorvezo.android.reactive.softphone.compose.decorator

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Entry point for LazyListDecoration.
 *
 * Based on [decoration] function, content of each [decoration] will be positioned in [DecorationConstraints].
 * That is viewport range between top offset of first item with same decoration and bottom offset of last item.
 *
 * @param listState the state of the [LazyList] which wants to be decorated
 * @param decoration returns decoration of an item. items with same decorations will be decorated in same decoration layout.
 * @param modifier used to apply to each [DecorationScope]
 * @param content sticky header content which receives [DecorationScope]. Based on [DecorationScope.constraints],
 * [DecorationScope.content] will be positioned.
 */
@Composable
fun <Decoration> LazyListDecorator(
    listState: LazyListState,
    decoration: (item: LazyListItemInfo) -> Decoration?,
    modifier: Modifier = Modifier,
    content: @Composable DecorationScope<Decoration>.() -> Unit
) {
    // Read through derivedStateOf so this composable recomposes only when the visible item list
    // differs by equality, not on every layout pass.
    val visibleItemsInfo by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo } }

    // groupBy keeps first-seen order, and one group spans its first to last visible item even if
    // other items lie between. An empty visible list draws nothing.
    visibleItemsInfo
        .groupBy {
            // Items whose decoration is null are left undecorated.
            decoration(it)
        }
        .filterKeys { it != null }
        .forEach { (type, items) ->
            Box(modifier) {
                // requireNotNull never throws here because null keys were filtered out above; it
                // only narrows the type.
                DecorationScopeImpl(
                    type = requireNotNull(type),
                    constraints = resolveDecorationConstraintsAsState(listState, items),
                    decorationScope = this
                ).content()
            }
        }
}

@Composable
private fun resolveDecorationConstraintsAsState(
    listState: LazyListState,
    items: List<LazyListItemInfo>
): State<DecorationConstraints> {
    // Groups from groupBy are never empty, so first() and last() cannot throw.
    val first = items.first()
    val last = items.last()

    return remember(listState, items) {
        derivedStateOf {
            // Example: viewportStartOffset 10, first.offset 100, last.offset 300, last.size 50
            // give top 110 and bottom 360.
            DecorationConstraints(
                top = listState.layoutInfo.viewportStartOffset + first.offset,
                bottom = listState.layoutInfo.viewportStartOffset + last.offset + last.size,
                layoutInfo = listState.layoutInfo
            )
        }
    }
}

@Preview("Sticky header (Vertical)")
@Composable
fun StickHeaderVerticalPreview() {
    LazyListDecoratorPreviewUtil.StickyHeaderColumnSample()
}

@Preview("Sticky footer (Vertical)")
@Composable
fun StickFooterVerticalPreview() {
    LazyListDecoratorPreviewUtil.StickyFooterColumnSample()
}

@Preview("Item overlay (Vertical)")
@Composable
fun ItemOverlayVerticalPreview() {
    LazyListDecoratorPreviewUtil.ItemOverlayColumnSample()
}

@Preview("Sticky custom decoration (Vertical)")
@Composable
fun CustomDecorationVerticalPreview() {
    LazyListDecoratorPreviewUtil.CustomDecorationColumnSample()
}

@Preview("Sticky header (Horizontal)")
@Composable
fun StickHeaderHorizontalPreview() {
    LazyListDecoratorPreviewUtil.StickyHeaderRowSample()
}

@Preview("Sticky footer (Horizontal)")
@Composable
fun StickFooterHorizontalPreview() {
    LazyListDecoratorPreviewUtil.StickyFooterRowSample()
}

@Preview("Item overlay (Horizontal)")
@Composable
fun ItemOverlayHorizontalPreview() {
    LazyListDecoratorPreviewUtil.ItemOverlayRowSample()
}

@Preview("Sticky custom decoration (Horizontal)")
@Composable
fun CustomDecorationHorizontalPreview() {
    LazyListDecoratorPreviewUtil.CustomDecorationRowSample()
}
