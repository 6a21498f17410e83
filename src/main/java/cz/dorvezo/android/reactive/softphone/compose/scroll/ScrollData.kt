/*
 * Carries the consumed and leftover offsets of one nested post-scroll pass, with zero offsets and
 * user input as the defaults. It also declares an extension of NestedScrollConnection that
 * publishes the latest pass as Compose state.
 */
package cz.dorvezo.android.reactive.softphone.compose.scroll

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/** The values of one post-scroll pass. */
data class ScrollData(
    val consumed: Offset = Offset.Zero,
    val available: Offset = Offset.Zero,
    val source: NestedScrollSource = NestedScrollSource.UserInput
)

/** A nested scroll connection that exposes the last post-scroll pass as state. */
interface NestedScrollStateConnection : NestedScrollConnection {
    val scrollOffsetState: State<ScrollData>
}
