/*
 * Previews the playback slider with cyan progress, a magenta wave and a black background, drawn as
 * thin 0.5 dp bars set 1 dp apart. The position lives in remembered float state that the slider
 * reads through getValue and replaces through onSetValue, so dragging moves the progress.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
fun AudioPlaybackSliderPreviewColors(
) {
    val position = remember { mutableFloatStateOf(0.3f) }
    // Both appearances start from their defaults, and copy changes only the listed fields.
    AudioPlaybackSlider(
        getValue = { position.floatValue },
        info = rememberDummyAudioPreviewInfo(),
        modifier = Modifier,
        appearance =
            AudioPlaybackSliderDefaults.appearance()
                .copy(
                    progressColor = Color.Cyan,
                    waveColor = Color.Magenta,
                    backgroundColor = Color.Black
                ),
        waveFormAppearance = AudioWaveFormPreviewDefaults.appearance()
            .copy(
                barWidth = 0.5f.dp,
                barGap = 1.dp
            ),
        onSetValue = { position.floatValue = it },
    )
}
