/*
 * Previews the playback slider on a red background with white progress and a black wave, drawn as
 * wide 16 dp bars set 5 dp apart with rounded corners. The position is held in remembered float
 * state, read by getValue and overwritten by onSetValue.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
fun AudioPlaybackSliderPreviewRed(
) {
    val position = remember { mutableFloatStateOf(0.3f) }
    // copy changes only the listed fields, and CornerRadius(5f, 5f) gives equal x and y radii in
    // pixels.
    AudioPlaybackSlider(
        getValue = { position.floatValue },
        info = rememberDummyAudioPreviewInfo(),
        modifier = Modifier,
        appearance =
            AudioPlaybackSliderDefaults.appearance()
                .copy(
                    progressColor = Color.White,
                    waveColor = Color.Black,
                    backgroundColor = Color.Red
                ),
        waveFormAppearance = AudioWaveFormPreviewDefaults.appearance()
            .copy(
                barWidth = 16.dp,
                barGap = 5.dp,
                cornerRadius = CornerRadius(5f, 5f)
            ),
        onSetValue = { position.floatValue = it },
    )
}
