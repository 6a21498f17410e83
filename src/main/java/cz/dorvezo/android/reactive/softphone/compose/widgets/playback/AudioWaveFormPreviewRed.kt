/*
 * Previews the waveform with black bars and red progress, drawn as wide 16 dp bars set 5 dp apart
 * with 5-pixel rounded corners.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
fun AudioWaveFormPreviewRed(
) {
    // The bare 1f takes copy's fifth parameter by position, so the named arguments before it must
    // stay in their declared order.
    AudioWaveFormPreview(
        info = rememberDummyAudioPreviewInfo(),
        appearance =
            AudioWaveFormPreviewDefaults.appearance()
                .copy(
                    waveColor = Color.Black,
                    progressColor = Color.Red,
                    barWidth = 16.dp,
                    barGap = 5.dp,
                    1f,
                    cornerRadius = CornerRadius(5f, 5f)
                )
    )
}
