/*
 * Themed wrappers around Material 3 buttons. Each composable forwards to its Material counterpart
 * and fills in colours taken from AcroTheme.colors. The colour presets live in small objects whose
 * functions are @Composable because they read the theme during composition. They serve as default
 * parameter values, so a caller who passes nothing gets the preset for the current theme.
 * TextFloatingActionButton builds on AcroFloatingActionButton, and RoundCornersFilledButton adds a
 * pill shape and a large, full-width variant.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

/**
 * Colour presets for the floating action button; each call returns a new Appearance built from the
 * theme in effect where it is called.
 */
object AcroFloatingActionButtonTheme {
    @Immutable
    data class Appearance(val containerColor: Color, val contentColor: Color)

    @Composable
    fun surface() = Appearance(AcroTheme.colors.background, AcroTheme.colors.onBackground)

    @Composable
    fun secondary() = Appearance(AcroTheme.colors.primaryContainer, AcroTheme.colors.onSurface)
}

@Composable
fun AcroFloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    appearance: AcroFloatingActionButtonTheme.Appearance = AcroFloatingActionButtonTheme.surface(),
    content: @Composable () -> Unit,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        containerColor = appearance.containerColor,
        contentColor = appearance.contentColor,
        content = content,
    )
}

@Composable
fun TextFloatingActionButton(
    text: String,
    modifier: Modifier = Modifier,
    appearance: AcroFloatingActionButtonTheme.Appearance = AcroFloatingActionButtonTheme.surface(),
    onClick: () -> Unit,
) {
    // The text becomes the button's content, and onClick is the last parameter so callers can pass
    // it as a trailing lambda.
    AcroFloatingActionButton(onClick = onClick, modifier = modifier, appearance = appearance) { Text(text) }
}

object AcroRadioButtonDefaults {
    /**
     * Only the selected colour is changed; the unselected and disabled colours stay at Material's
     * defaults.
     */
    @Composable
    fun defaults(): RadioButtonColors = RadioButtonDefaults.colors(selectedColor = AcroTheme.colors.onSurface)
}

@Composable
fun AcroRadioButton(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    appearance: RadioButtonColors = AcroRadioButtonDefaults.defaults(),
) {
    RadioButton(selected = selected, onClick = onClick, modifier = modifier, colors = appearance)
}

object RoundCornersFilledButtonDefaults {
    @Composable
    fun secondary(): ButtonColors = ButtonDefaults.buttonColors(
        containerColor = AcroTheme.colors.primaryContainer,
        contentColor = AcroTheme.colors.onSurface,
    )
}

/** Filled button with round corners; [large] makes it full width and taller. */
@Composable
fun RoundCornersFilledButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    large: Boolean = false,
    appearance: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, so in the large variant fillMaxWidth and the 56dp height
    // are applied after it. RoundedCornerShape(50) means 50 percent of the smaller side, so a
    // 56dp-tall button gets 28dp corners and ends in full semicircles.
    Button(
        onClick = onClick,
        modifier = if (large) modifier.fillMaxWidth().height(56.dp) else modifier,
        enabled = enabled,
        shape = RoundedCornerShape(50),
        colors = appearance,
    ) {
        Text(text, style = if (large) MaterialTheme.typography.titleMedium else MaterialTheme.typography.labelLarge)
    }
}
