/*
 * Previews the waveform alone with its default appearance and the shared dummy audio info.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun AudioWaveFormPreviewDefault(
) {
    AudioWaveFormPreview(
        info = rememberDummyAudioPreviewInfo()
    )
}
