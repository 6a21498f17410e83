/*
 * Draws a tinted drawable inside a filled circle, taking both colours from an AvatarIconTheme
 * appearance.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.widgets.AvatarIconTheme

/** The drawable [drawableResource] in a filled circle. */
@Composable
fun AcroRoundIcon(
    drawableResource: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    appearance: AvatarIconTheme.Appearance = AvatarIconTheme.appearance(),
) {
    // Order matters here. The size is fixed at 40dp, clipped to a circle, filled and only then
    // padded, so the icon is drawn in the inner 24dp while the background covers the whole circle.
    Icon(
        painterResource(drawableResource),
        contentDescription = contentDescription,
        modifier = modifier.size(40.dp).clip(CircleShape).background(appearance.backgroundColor).padding(8.dp),
        tint = appearance.contentColor,
    )
}
