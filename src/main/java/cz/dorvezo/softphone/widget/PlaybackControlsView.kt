/*
 * A horizontal row of a play/pause button and a seek bar, driving one MediaPlayer for a recording
 * file. setRecording replaces the player and the button toggles playback. While playing, a tick
 * posted on the view's handler refreshes the bar every TICK_MS. Detaching releases the player,
 * which ends the tick loop and turns the button into a no-op.
 */
package cz.dorvezo.softphone.widget

import android.content.Context
import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import java.io.File

/**
 * Play/pause and a progress bar for a recording file.
 */
class PlaybackControlsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val playButton = ImageButton(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val progress = SeekBar(context)
    private var player: MediaPlayer? = null

    init {
        orientation = HORIZONTAL
        addView(playButton)
        // Zero width with weight 1 lets the bar take all the space the button leaves.
        addView(progress, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        playButton.setOnClickListener { togglePlayback() }
    }

    /** Plays [file]; with [prepare] the player is prepared now, so its duration is known. */
    fun setRecording(file: File, prepare: Boolean) {
        // Any earlier player is released first, so only one player holds the media at a time.
        player?.release()
        player = MediaPlayer().apply {
            setDataSource(file.path)
            // A failed prepare is caught and the player is kept.
            if (prepare) runCatching { prepare() }
            setOnCompletionListener { playButton.setImageResource(android.R.drawable.ic_media_play) }
        }
    }

    /** Shows the player's position against its duration. */
    fun setPlayerProgress() {
        val mediaPlayer = player ?: return
        // getDuration may throw or report -1 when the duration is unknown; both cases give a
        // maximum of 0.
        progress.max = runCatching { mediaPlayer.duration }.getOrDefault(0).coerceAtLeast(0)
        progress.progress = runCatching { mediaPlayer.currentPosition }.getOrDefault(0)
    }

    fun setViewColor(color: Int) {
        playButton.imageTintList = ColorStateList.valueOf(color)
        progress.progressTintList = ColorStateList.valueOf(color)
    }

    private fun togglePlayback() {
        val mediaPlayer = player ?: return
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            playButton.setImageResource(android.R.drawable.ic_media_play)
        } else {
            mediaPlayer.start()
            playButton.setImageResource(android.R.drawable.ic_media_pause)
            post(::tick)
        }
    }

    private fun tick() {
        setPlayerProgress()
        // The tick reschedules only while playing, so a pause, completion or release stops the
        // loop.
        if (player?.isPlaying == true) postDelayed(::tick, TICK_MS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player?.release()
        player = null
    }

    private companion object {
        const val TICK_MS = 250L
    }
}
