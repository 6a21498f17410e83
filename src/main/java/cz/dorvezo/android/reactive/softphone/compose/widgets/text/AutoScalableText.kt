/*
 * Shrinks a single line of text to fit the space its parent allows. It measures the text at its
 * natural size and scales the font by the ratio of available to needed size, never above 1.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.text

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints

/** One line of [text] in [style], its font scaled down until it fits the space it is given. */
@Composable
fun AutoScalableText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    BoxWithConstraints(modifier) {
        // Keyed on text, style, constraints and density, so the text is measured again only when
        // one of them changes.
        val scaled = remember(text, style, constraints, density) {
            val size = measurer.measure(text, style, maxLines = 1, constraints = Constraints()).size
            // The smallest ratio wins, capped at 1. Text 300px wide in 200px gives 0.67, turning
            // 24sp into 16sp. An unbounded side or a zero measured size counts as 1.
            val fit = minOf(
                if (constraints.hasBoundedWidth && size.width > 0) constraints.maxWidth.toFloat() / size.width else 1f,
                if (constraints.hasBoundedHeight && size.height > 0) constraints.maxHeight.toFloat() / size.height else 1f,
                1f,
            )
            style.copy(fontSize = style.fontSize * fit)
        }
        Text(text, style = scaled, color = color, maxLines = 1, textAlign = TextAlign.Center)
    }
}
