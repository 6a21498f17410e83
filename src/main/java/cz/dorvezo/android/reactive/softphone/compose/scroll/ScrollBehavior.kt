/*
 * Records the latest nested post-scroll event in Compose state and uses it to show or hide content
 * with an animation. The remembered connection writes each onPostScroll call into a State. The
 * visibility helper derives a boolean from that state's consumed vertical offset and passes it to
 * AnimatedVisibility.
 */
package cz.dorvezo.android.reactive.softphone.compose.scroll

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

@Composable
fun rememberNestedScrollStateConnection(vararg key: Any): NestedScrollStateConnection {
    // The connection and its state survive recomposition and are recreated only when a key
    // changes.
    return remember(*key) {
        object : NestedScrollStateConnection {

            private val _scrollOffsetState = mutableStateOf(ScrollData())

            override val scrollOffsetState: State<ScrollData>
                get() = _scrollOffsetState

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                // Each call replaces the whole ScrollData, so readers only ever see the most
                // recent event.
                _scrollOffsetState.value = ScrollData(consumed, available, source)
                // The inherited implementation decides the returned offset; this override only
                // records the event.
                return super.onPostScroll(consumed, available, source)
            }
        }
    }
}

@Composable
fun NestedScrollStateConnection.showOnScrollingUpBehavior(
    modifier: Modifier = Modifier,
    enter: EnterTransition = slideInVertically { it * 2 },
    exit: ExitTransition = slideOutVertically { it * 2 },
    content: @Composable AnimatedVisibilityScope.() -> Unit
) {
    // Visible while the last consumed vertical scroll is not negative
    val shouldBeVisible = remember(this) {
        // Readers are notified only when the boolean flips, not on every scroll event; for
        // example, y = -12 hides the content, while 0 or 5 shows it.
        derivedStateOf {
            val y = scrollOffsetState.value.consumed.y
            y >= 0
        }
    }

    AnimatedVisibility(
        visible = shouldBeVisible.value,
        modifier = modifier,
        enter = enter,
        exit = exit,
        content = content
    )
}
