/*
 * Sound and vibration sources for the ringer. Each play starts output, suspends until its
 * coroutine is cancelled, and releases its resources in a finally block, so cancelling is the only
 * way to stop it. Combined runs its children in parallel under one coroutineScope, so cancelling
 * it cancels all of them, and a child that fails cancels its siblings. The companion factories
 * build the instances; audioSource prepares a looping MediaPlayer before play is called.
 */
package cz.dorvezo.libsoftphone.telecom

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.net.Uri
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Something the ringer plays: [play] runs until the calling coroutine is cancelled, then stops.
 */
sealed interface Playable {
    suspend fun play()

    /** Plays nothing. */
    data object Empty : Playable {
        // awaitCancellation never returns normally, so play ends only by cancellation.
        override suspend fun play() = awaitCancellation()
    }

    /** The call-waiting tone on the voice call stream. */
    data object CallWaitingTone : Playable {
        override suspend fun play() {
            // A new generator is made on each play, so this object can be played any number of
            // times.
            val toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME)
            try {
                toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING)
                awaitCancellation()
            } finally {
                // Runs on cancellation too, stopping the tone before the generator is released.
                toneGenerator.stopTone()
                toneGenerator.release()
            }
        }
    }

    /** Plays all [playables] at once. */
    data class Combined(val playables: List<Playable>) : Playable {
        /**
         * coroutineScope waits for every launched child. Because each child here runs until
         * cancelled, Combined also ends only on cancellation.
         */
        override suspend fun play() = coroutineScope {
            playables.forEach { launch { it.play() } }
        }
    }

    /** Loops the sound at [uri] as a ringtone. */
    data class AudioSource(val uri: Uri, private val player: MediaPlayer) : Playable {
        /**
         * The player is released when play ends, so an AudioSource plays once; call audioSource
         * again for another ring.
         */
        override suspend fun play() {
            try {
                player.start()
                awaitCancellation()
            } finally {
                player.stop()
                player.release()
            }
        }

        /**
         * Leaves the player out, so logs show only the uri.
         */
        override fun toString(): String = "AudioSource($uri)"
    }

    /** Vibrates through [vibrationController]. */
    data class Vibrate(private val vibrationController: VibrationController) : Playable {
        override suspend fun play() {
            try {
                vibrationController.startVibrating()
                awaitCancellation()
            } finally {
                vibrationController.stopVibrating()
            }
        }

        override fun toString(): String = "Vibrate"
    }

    companion object {
        fun empty(): Playable = Empty

        fun callWaitingTone(): Playable = CallWaitingTone

        fun combine(vararg playables: Playable): Playable = Combined(playables.toList())

        /**
         * Null when the sound at [uri] cannot be opened.
         */
        fun audioSource(context: Context, uri: Uri): Playable? {
            // Ringtone usage and sonification content make the system treat the sound as a
            // ringtone.
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            // create prepares the player synchronously and yields null when that fails, which
            // becomes this method's null result.
            val player = MediaPlayer.create(context, uri, null, attributes, 0) ?: return null
            // Looping keeps the ringtone repeating until play is cancelled.
            player.isLooping = true
            return AudioSource(uri, player)
        }

        fun vibrate(vibrationController: VibrationController): Playable = Vibrate(vibrationController)
    }
}
