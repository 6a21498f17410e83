/*
 * Toggle button showing a drawable that keeps its own colours when checked and is tinted a faded
 * onSurface when unchecked, with a content description for each state.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.checkbox

import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

/** Checkbox drawn as [drawableResource], full colour when checked and faded when not. */
@Composable
fun AcroIconCheckbox(
    checked: Boolean,
    drawableResource: Int,
    contentDescriptionActive: String,
    contentDescriptionInactive: String,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    IconToggleButton(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier) {
        // Color.Unspecified applies no tint, so the checked icon shows the drawable's own colours,
        // while 0.38 alpha dims the unchecked one.
        Icon(
            painterResource(drawableResource),
            contentDescription = if (checked) contentDescriptionActive else contentDescriptionInactive,
            tint = if (checked) Color.Unspecified else AcroTheme.colors.onSurface.copy(alpha = 0.38f),
        )
    }
}
