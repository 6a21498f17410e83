/*
 * Groups the popup menu's styling into one Appearance value holding its container color, shape and
 * text style. appearance() builds that value from the current AcroTheme colors and MaterialTheme
 * shapes and typography.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.menu

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

object PopupMenuTheme {
    @Immutable
    data class Appearance(
        val containerColor: Color,
        val shape: Shape,
        val textStyle: TextStyle
    )

    /**
     * Must be called during composition because it reads theme values; each call builds a new
     * Appearance.
     */
    @Composable
    fun appearance() = Appearance(
        containerColor = AcroTheme.colors.background,
        shape = MaterialTheme.shapes.medium,
        textStyle = MaterialTheme.typography.bodyLarge
    )
}
