/*
 * Wraps the Material slider and adds a theme-driven colour preset. It also registers four
 * previews, enabled or disabled and with default or primary colours, each rendering a cached
 * lambda from ComposableSingletonsSlider.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets

import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

/** Slider over 0..1. */
@Composable
fun AcroSlider(
    value: Float,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    appearance: SliderColors = SliderDefaults.colors(),
    onValueChange: (Float) -> Unit,
) {
    // appearance maps to Material's colors parameter; everything else is passed through unchanged.
    Slider(value = value, onValueChange = onValueChange, modifier = modifier, enabled = enabled, colors = appearance)
}

object AcroSliderDefaults {
    /**
     * Reads theme colours at composition, so the preset follows light or dark mode: an onSurface
     * thumb and active track over a primaryContainer inactive track.
     */
    @Composable
    fun primary(): SliderColors = SliderDefaults.colors(
        thumbColor = AcroTheme.colors.onSurface,
        activeTrackColor = AcroTheme.colors.onSurface,
        inactiveTrackColor = AcroTheme.colors.primaryContainer,
    )
}

@Preview
@Composable
internal fun AcroSliderPrimaryPreview() = ComposableSingletonsSlider.primaryPreview()

@Preview
@Composable
internal fun AcroSliderPreview() = ComposableSingletonsSlider.preview()

@Preview
@Composable
internal fun AcroSliderPrimaryDisabledPreview() = ComposableSingletonsSlider.primaryDisabledPreview()

@Preview
@Composable
internal fun AcroSliderDisabledPreview() = ComposableSingletonsSlider.disabledPreview()
