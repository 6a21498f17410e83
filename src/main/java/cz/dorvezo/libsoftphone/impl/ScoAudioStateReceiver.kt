/*
 * Listens for Android's SCO audio state broadcasts for as long as a coroutine keeps the receiver
 * registered, and turns each known state into an event on an unbounded channel.
 * monitorScoAudioState registers the receiver and first sends Connected if SCO is already on. It
 * then waits until cancelled and unregisters the receiver in finally.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel

/** Turns SCO audio state broadcasts into [ScoAudioState] events. */
class ScoAudioStateReceiver : BroadcastReceiver() {
    /**
     * Unlimited capacity means trySend fails only if the channel is closed, never for lack of
     * room.
     */
    val scoStateEvents: Channel<ScoAudioState> = Channel(Channel.UNLIMITED)

    /** Stays registered until the calling coroutine is cancelled. */
    suspend fun monitorScoAudioState(application: Application, audioManager: AudioManager) {
        try {
            ContextCompat.registerReceiver(
                application, this,
                IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED),
                ContextCompat.RECEIVER_EXPORTED
            )
            @Suppress("DEPRECATION")
            if (audioManager.isBluetoothScoOn) scoStateEvents.trySend(ScoAudioState.ScoAudioStateConnected)
            awaitCancellation()
        } finally {
            application.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent gives null, and a missing extra gives SCO_AUDIO_STATE_ERROR. Both reach
        // else, so nothing is sent.
        val state = when (intent?.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR)) {
            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> ScoAudioState.ScoAudioStateDisconnected
            AudioManager.SCO_AUDIO_STATE_CONNECTING -> ScoAudioState.ScoAudioStateConnecting
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> ScoAudioState.ScoAudioStateConnected
            else -> return
        }
        scoStateEvents.trySend(state)
    }
}
