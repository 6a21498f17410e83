/*
 * Holds the fixed sizes and the theme-based colors and text style for an avatar chip; the sizes
 * are internal constants, while the colors come from a composable call that reads the active
 * theme.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.chip

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.widgets.AvatarIconTheme

object AvatarChipDefaults {

    /**
     * Equals the 32.dp avatar plus twice the 4.dp avatar padding.
     */
    internal val HEIGHT = 40.dp
    internal val AVATAR_SIZE = 32.dp
    internal val REMOVE_ICON_SIZE = 20.dp
    internal val AVATAR_PADDING = 4.dp
    internal val LABEL_SPACING = 8.dp
    internal val END_PADDING = 12.dp

    @Composable
    fun appearance(): Appearance {
        return Appearance(
            containerColor = AcroTheme.colors.background,
            selectedContainerColor = AcroTheme.colors.primaryContainer,
            contentColor = AcroTheme.colors.onSurface,
            selectedContentColor = AcroTheme.colors.onSurface,
            labelStyle = MaterialTheme.typography.titleMedium,
            avatarAppearance = AvatarIconTheme.appearance(),
        )
    }

    /**
     * Being a data class, callers can copy it and override single fields.
     */
    data class Appearance(
        val containerColor: Color,
        val selectedContainerColor: Color,
        val contentColor: Color,
        val selectedContentColor: Color,
        val labelStyle: TextStyle,
        val avatarAppearance: AvatarIconTheme.Appearance,
    )
}
