/*
 * Previews the playback controls with a fixed 60-second track, starting paused at 20 seconds. Seek
 * events write into a remembered position state, which both the position lambda and a derived
 * label read, so dragging updates the progress and the text together; the play and restart
 * callbacks do nothing.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration

@Preview
@Composable
fun AudioPlaybackControlsPreview(
) {
    val duration = 60.seconds
    val position = remember { mutableStateOf(20.seconds) }
    val durationText = remember {
        derivedStateOf {
            // The label is built from the position, not the duration, so 20 s gives "0:20" and 80
            // s gives "1:20".
            val javaDuration = position.value.toJavaDuration()
            // minutes:seconds
            TranslationRequest.raw("${javaDuration.toMinutes()}:${javaDuration.toSeconds() % 60}")
        }
    }
    AudioPlaybackControls(
        currentPosition = { position.value },
        playback = AudioPlaybackState(
            playing = false,
            duration = duration,
            durationText = durationText.value
        ),
        info = rememberDummyAudioPreviewInfo(),
        onTogglePlayback = { },
        onRestart = { },
        onSetPosition = { position.value = it },
    )
}
