/*
 * Shows the translated "add to contacts" text in the theme's primary container color, using the
 * medium body text style.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString

/**
 * Because it extends AnimatedVisibilityScope, it can be called only from inside an animated
 * visibility block's content.
 */
@Composable
fun AnimatedVisibilityScope.AddToContactsLabel() {
    Text(
        rememberString(TextKey.add_to_contacts),
        color = AcroTheme.colors.primaryContainer,
        style = MaterialTheme.typography.bodyMedium
    )
}
