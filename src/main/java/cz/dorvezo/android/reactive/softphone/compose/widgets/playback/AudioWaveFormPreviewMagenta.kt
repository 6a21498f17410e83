/*
 * Previews the waveform with magenta bars and black progress, drawn as thin 0.5 dp bars set 1 dp
 * apart.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
fun AudioWaveFormPreviewMagenta(
) {
    // The bare 1f binds to copy's fifth parameter; Kotlin allows this because the four named
    // arguments before it keep their declared positions.
    AudioWaveFormPreview(
        info = rememberDummyAudioPreviewInfo(),
        appearance =
            AudioWaveFormPreviewDefaults.appearance()
                .copy(
                    waveColor = Color.Magenta,
                    progressColor = Color.Black,
                    barWidth = 0.5f.dp,
                    barGap = 1.dp,
                    1f,
                )
    )
}
