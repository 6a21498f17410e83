/*
 * Renders a design-time preview of AcroListRowItem inside AcroTheme. The row gets a person vector
 * icon, a name, a description, an overlong badge and three theme content colors. A round
 * voice-mail icon fills the leading slot and a favourite icon checkbox fills the trailing slot.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.widgets.checkbox.AcroIconCheckbox
import cz.dorvezo.android.reactive.softphone.compose.widgets.icon.AcroRoundIcon
import cz.dorvezo.android.reactive.ui.R

/**
 * Private, because only the preview tooling renders it; it takes no parameters, so every value is
 * fixed here.
 */
@Preview
@Composable
private fun AcroListRowItemPreview() {
    // The colors below are read inside the AcroTheme content, so they resolve against this theme's
    // palette.
    AcroTheme {
        // The badge is a long string with few spaces, so the preview shows the row with an
        // oversized badge; the checkbox is fixed at checked = false with an empty callback, so it
        // always shows its unselected state.
        AcroListRowItem(
            leadingIcon = rememberVectorPainter(image = Icons.Filled.Person),
            mainText = "John Doe",
            description = "Incoming call",
            badge = "bhjkbgfhjdgbfhjdbghfbdghjfbdhjgbfhjdbghjfdbgjhfbdghjbfdhjbg hjfdbhj bgfhdjb jd",
            selectedContentColor = AcroTheme.colors.onPrimary,
            disabledContentColor = AcroTheme.colors.onSurface,
            contentColor = AcroTheme.colors.onBackground,
            leadingContent = {
                AcroRoundIcon(
                    drawableResource = R.drawable.ic_voice_mail,
                    contentDescription = "Icon",
                )
            },
            trailingContent = {
                AcroIconCheckbox(
                    checked = false,
                    drawableResource = R.drawable.ic_favourite,
                    contentDescriptionActive = "Selected",
                    contentDescriptionInactive = "Unselected",
                    onCheckedChange = { }
                )
            }
        )
    }
}
