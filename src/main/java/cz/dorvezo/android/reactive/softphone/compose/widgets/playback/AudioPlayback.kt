/*
 * Audio playback widgets that draw a recording's waveform as bars and let the user seek within it.
 * AudioPlaybackControls converts between time and a 0..1 fraction. It hands AudioPlaybackSlider a
 * getter for position / duration and turns each fraction the slider reports back into a Duration
 * for onSetPosition. The slider maps taps and drags to fractions and passes drawing to
 * AudioWaveFormPreview, replacing the preview's colours with its own. Progress travels as lambdas
 * down to the Canvas.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.playback

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlin.math.abs
import kotlin.math.sin
import kotlin.time.Duration

/** The waveform of a recording: one amplitude in 0..1 a bar. */
@Immutable
data class AudioPreviewInfo(val amplitudes: List<Float>)

/** A made-up waveform for previews. */
@Composable
fun rememberDummyAudioPreviewInfo() = remember { AudioPreviewInfo(List(48) { 0.1f + 0.9f * abs(sin(it / 4f)) }) }

/** Whether the recording plays, its length and the text shown for it. */
data class AudioPlaybackState(
    val playing: Boolean,
    val duration: Duration,
    val durationText: TranslationRequest,
)

/** Play/pause and restart buttons, a waveform slider over the recording and its time text. */
@Composable
fun AudioPlaybackControls(
    currentPosition: () -> Duration,
    playback: AudioPlaybackState,
    info: AudioPreviewInfo,
    modifier: Modifier = Modifier,
    onTogglePlayback: () -> Unit,
    onRestart: () -> Unit,
    onSetPosition: (Duration) -> Unit,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onTogglePlayback) {
            // Icon and description both follow playback.playing: the Close icon labelled Pause
            // while playing, PlayArrow labelled Play otherwise.
            Icon(
                if (playback.playing) Icons.Filled.Close else Icons.Filled.PlayArrow,
                contentDescription = if (playback.playing) "Pause" else "Play",
            )
        }
        IconButton(onClick = onRestart) { Icon(Icons.Filled.Refresh, contentDescription = "Restart") }
        // The getter divides the position by the duration, so 15s of 60s gives 0.25. A zero or
        // negative duration yields 0 instead of a division by zero. Seeking multiplies back, so
        // 0.5 of 60s becomes 30s.
        AudioPlaybackSlider(
            getValue = {
                if (playback.duration.isPositive()) (currentPosition() / playback.duration).toFloat() else 0f
            },
            info = info,
            modifier = Modifier.weight(1f).height(40.dp),
            onSetValue = { onSetPosition(playback.duration * it.toDouble()) },
        )
        Text(playback.durationText.rememberStringTranslationRequestExt(), color = AcroTheme.colors.onSurface)
    }
}

object AudioPlaybackSliderDefaults {
    @Immutable
    data class Appearance(
        val progressColor: Color,
        val waveColor: Color,
        val backgroundColor: Color,
    )

    @Composable
    fun appearance() = Appearance(
        progressColor = AcroTheme.colors.onSurface,
        waveColor = AcroTheme.colors.onSurface.copy(alpha = 0.38f),
        backgroundColor = AcroTheme.colors.background,
    )
}

/** Waveform slider: the part before [getValue] is drawn in the progress colour; taps and drags set the value. */
@Composable
fun AudioPlaybackSlider(
    getValue: () -> Float,
    info: AudioPreviewInfo,
    modifier: Modifier = Modifier,
    appearance: AudioPlaybackSliderDefaults.Appearance = AudioPlaybackSliderDefaults.appearance(),
    waveFormAppearance: AudioWaveFormPreviewDefaults.Appearance = AudioWaveFormPreviewDefaults.appearance(),
    onSetValue: (Float) -> Unit,
) {
    // Both pointerInput blocks are keyed on onSetValue, so passing a new lambda instance restarts
    // both gesture detectors.
    Box(
        modifier
            .background(appearance.backgroundColor)
            .pointerInput(onSetValue) {
                // The tap's x over the width gives the fraction, clamped to 0..1: on a 200px-wide
                // slider a tap at x = 50 gives 0.25.
                detectTapGestures { onSetValue((it.x / size.width).coerceIn(0f, 1f)) }
            }
            .pointerInput(onSetValue) {
                // Each drag event reports the finger's absolute x rather than the drag amount, so
                // the value follows the finger and is clamped to 0..1 past either edge.
                detectHorizontalDragGestures { change, _ -> onSetValue((change.position.x / size.width).coerceIn(0f, 1f)) }
            }
    ) {
        // copy keeps the preview's bar width, gap and height ratio but takes both colours from the
        // slider's appearance.
        AudioWaveFormPreview(
            info = info,
            modifier = Modifier.fillMaxSize(),
            appearance = waveFormAppearance.copy(waveColor = appearance.waveColor, progressColor = appearance.progressColor),
            progress = getValue,
        )
    }
}

object AudioWaveFormPreviewDefaults {
    /** Bars of [barWidth] spaced by [barGap]; the tallest bar takes [heightRatio] of the height. */
    @Immutable
    data class Appearance(
        val waveColor: Color,
        val progressColor: Color,
        val barWidth: Dp,
        val barGap: Dp,
        val heightRatio: Float,
        val cornerRadius: CornerRadius = CornerRadius.Zero,
    )

    @Composable
    fun appearance() = Appearance(
        waveColor = AcroTheme.colors.onSurface.copy(alpha = 0.38f),
        progressColor = AcroTheme.colors.onSurface,
        barWidth = 2.dp,
        barGap = 2.dp,
        heightRatio = 0.8f,
    )
}

/** Draws the waveform of [info] as vertical bars centred on the middle line. */
@Composable
fun AudioWaveFormPreview(
    info: AudioPreviewInfo,
    modifier: Modifier = Modifier.fillMaxWidth().height(40.dp),
    appearance: AudioWaveFormPreviewDefaults.Appearance = AudioWaveFormPreviewDefaults.appearance(),
    progress: () -> Float = { 0f },
) {
    Canvas(modifier) {
        val barWidth = appearance.barWidth.toPx()
        // One bar plus one gap: with the default 2dp each at density 2, the step is 8px.
        val step = barWidth + appearance.barGap.toPx()
        // A non-positive step would make the bar count below divide by zero, and an empty
        // amplitude list would have nothing to index.
        if (step <= 0f || info.amplitudes.isEmpty()) return@Canvas
        // Only whole bars are drawn: a 403px-wide canvas with an 8px step fits 50 bars, and the
        // last 3px stay empty.
        val bars = (size.width / step).toInt()
        // progress() is called inside the draw block, so the position is read when drawing, not
        // when composing.
        val progressX = size.width * progress()
        for (bar in 0 until bars) {
            // Integer scaling spreads the amplitudes over the bars. With 48 amplitudes and 50
            // bars, bar 49 reads index 49 * 48 / 50 = 47, the last one, and some amplitudes
            // repeat. With more amplitudes than bars, some are skipped.
            val amplitude = info.amplitudes[bar * info.amplitudes.size / bars]
            // heightRatio caps the tallest bar: at 0.8, an amplitude of 1 on a 40px canvas gives a
            // 32px bar, centred vertically by the top offset.
            val height = size.height * appearance.heightRatio * amplitude
            val x = bar * step
            // A bar takes the progress colour when its left edge lies before the progress point.
            drawRoundRect(
                color = if (x < progressX) appearance.progressColor else appearance.waveColor,
                topLeft = Offset(x, (size.height - height) / 2),
                size = Size(barWidth, height),
                cornerRadius = appearance.cornerRadius,
            )
        }
    }
}
