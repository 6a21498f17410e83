/*
 * Plays a call's recording with MediaPlayer and mirrors the player into UiState. The path comes
 * from the call event, the player is prepared at construction, and the waveform is read from the
 * same file. With no recording, everything stays at zero and the controls do nothing. Each control
 * ends in follow or update, which copy the player's position and playing flag into the state.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.player.viewmodel

import android.media.MediaPlayer
import androidx.lifecycle.viewModelScope
import cz.dorvezo.android.reactive.softphone.compose.widgets.playback.AudioPlaybackState
import cz.dorvezo.android.reactive.softphone.compose.widgets.playback.AudioPreviewInfo
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.TranslationRequest
import cz.dorvezo.libsoftphone.event.CallEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Plays the recording of a call history entry: play/pause, restart and seeking, its position
 * followed while it plays, over the waveform of the recording.
 */
@HiltViewModel(assistedFactory = CallRecordingPlayerViewModel.Factory::class)
class CallRecordingPlayerViewModel @AssistedInject constructor(
    @Assisted callLogEntryId: Long,
) : BaseViewModel(), UiStateOwner<CallRecordingPlayerViewModel.UiState> {

    data class UiState(val playback: AudioPlaybackState, val info: AudioPreviewInfo, val position: Duration)

    /**
     * This is null when the event is missing, is not a CallEvent, or has no recording.
     */
    private val recording = (Instance.Events.get(callLogEntryId) as? CallEvent)?.recording
    private val player = recording?.let { path -> MediaPlayer().apply { setDataSource(path); prepare() } }
    private var follower: Job? = null

    private val _uiState = mutableUiState(
        UiState(
            AudioPlaybackState(false, (player?.duration ?: 0).milliseconds, positionText(Duration.ZERO)),
            recording?.let(::waveform) ?: AudioPreviewInfo(emptyList()),
            Duration.ZERO,
        )
    )
    override val uiState: StateFlow<UiState> = _uiState.asUiState()

    init {
        // After completion isPlaying is false, so this update shows the stopped state even when no
        // follower loop is running.
        player?.setOnCompletionListener { update() }
    }

    fun onTogglePlayback() {
        val player = player ?: return
        if (player.isPlaying) player.pause() else player.start()
        follow()
    }

    fun onRestart() {
        val player = player ?: return
        player.seekTo(0)
        player.start()
        follow()
    }

    fun onSetPosition(position: Duration) {
        player?.seekTo(position.inWholeMilliseconds.toInt())
        update()
    }

    /** Updates the position while the recording plays. */
    private fun follow() {
        // Cancelling the previous loop keeps a single follower at a time. The update after the
        // loop records the final position, for example after a pause.
        follower?.cancel()
        follower = viewModelScope.launch {
            while (player?.isPlaying == true) {
                update()
                delay(TICK_MS)
            }
            update()
        }
    }

    private fun update() {
        val position = (player?.currentPosition ?: 0).milliseconds
        _uiState.update {
            // durationText shows the current position; at 75 seconds it reads 1:15.
            copy(playback = playback.copy(playing = player?.isPlaying == true, durationText = positionText(position)), position = position)
        }
    }

    override fun onCleared() {
        player?.release()
    }

    @AssistedFactory
    interface Factory {
        fun create(callLogEntryId: Long): CallRecordingPlayerViewModel
    }

    private companion object {
        /**
         * At 100 ms, the position updates about ten times a second while playing.
         */
        const val TICK_MS = 100L
        const val BARS = 48

        /**
         * Minutes are not split into hours, so 3725 seconds gives 62:05.
         */
        fun positionText(position: Duration) = position.toComponents { minutes, seconds, _ ->
            TranslationRequest.raw("%d:%02d".format(minutes, seconds))
        }

        /** The peaks of the recording's 16-bit PCM samples (its WAV data chunk) in [BARS] bars. */
        fun waveform(path: String): AudioPreviewInfo {
            val file = ByteBuffer.wrap(File(path).readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            // A WAV file starts with a 12-byte RIFF header, followed by chunks made of a 4-byte
            // id, a 4-byte little-endian size and the payload. The loop skips chunks until the id
            // equals DATA_CHUNK.
            var chunk = 12
            while (chunk + 8 <= file.limit() && file.getInt(chunk) != DATA_CHUNK) chunk += 8 + file.getInt(chunk + 4)
            if (chunk + 8 > file.limit()) return AudioPreviewInfo(emptyList())
            // slice() resets the byte order to big-endian, so it is set again before the bytes are
            // viewed as 16-bit samples.
            val samples = (file.position(chunk + 8) as ByteBuffer).slice().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
            // For example, 48,000 samples give 1,000 per bar. Fewer than 48 samples give 0 and an
            // empty waveform, and samples past 48 × perBar are never read.
            val perBar = samples.limit() / BARS
            if (perBar == 0) return AudioPreviewInfo(emptyList())
            // Each bar is the largest absolute sample divided by 32768, so values fall in 0..1; a
            // peak of 16384 gives 0.5.
            return AudioPreviewInfo(List(BARS) { bar -> (0 until perBar).maxOf { abs(samples.get(bar * perBar + it).toInt()) } / 32768f })
        }

        /** "data" read as a little-endian int. */
        const val DATA_CHUNK = 0x61746164
    }
}
