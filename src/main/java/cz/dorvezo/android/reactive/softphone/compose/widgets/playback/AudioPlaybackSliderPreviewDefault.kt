/*
 * Previews the playback slider with its default appearances; the position starts at 0.3, and each
 * onSetValue call stores a new value that getValue then returns.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun AudioPlaybackSliderPreviewDefault(
) {
    val position = remember { mutableFloatStateOf(0.3f) }
    AudioPlaybackSlider(
        getValue = { position.floatValue },
        info = rememberDummyAudioPreviewInfo(),
        modifier = Modifier,
        onSetValue = { position.floatValue = it },
    )
}
