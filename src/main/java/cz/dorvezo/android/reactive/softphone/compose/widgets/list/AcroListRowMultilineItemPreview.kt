/*
 * Renders a design-time preview of AcroListRowMultilineItem inside AcroTheme, with a person icon,
 * a name and a description long enough to wrap over several lines.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.tooling.preview.Preview

import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

/**
 * The preview tooling renders this private function; it takes no inputs.
 */
@Preview
@Composable
private fun AcroListRowMultilineItemPreview() {
    AcroTheme {
        // The description is joined from three literals with +, which keeps the source lines short
        // while the text runs to several wrapped lines.
        AcroListRowMultilineItem(
            leadingIcon = rememberVectorPainter(image = Icons.Filled.Person),
            mainText = "John Doe",
            description = "Long description with multiple lines " +
                "and even Lorem ipsum dolor sit amet, consectetur adipiscing elit. " +
                "Sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.",
            backgroundActiveColor = AcroTheme.colors.onPrimary,
            disabledContentColor = AcroTheme.colors.onBackground,
            contentColor = AcroTheme.colors.onSurface,
        )
    }
}
