/*
 * Avatar colours taken from the current theme: a primaryContainer background under onSurface
 * content, read fresh on each call.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

object AvatarIconTheme {
    /**
     * Marked immutable so Compose may skip recomposition when an equal value is passed.
     */
    @Immutable
    data class Appearance(
        val backgroundColor: Color,
        val contentColor: Color,
    )

    @Composable
    fun appearance() = Appearance(
        backgroundColor = AcroTheme.colors.primaryContainer,
        contentColor = AcroTheme.colors.onSurface,
    )
}
