/*
 * Listens for broadcasts about wired headset, HDMI, SCO and Bluetooth headset audio changes and
 * turns each one into a bare Unit signal on a channel. Intent contents are discarded, so readers
 * of routeEvents only learn that routing may have changed and must recheck it themselves.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import androidx.core.content.ContextCompat
import cz.dorvezo.ali.ifAPI
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel

internal class AudioRouteReceiver : BroadcastReceiver() {
    /**
     * Unlimited capacity keeps trySend in onReceive from failing on a full buffer, so signals
     * queue while the reader is busy.
     */
    val routeEvents: Channel<Unit> = Channel(Channel.UNLIMITED)

    // Stays registered until the calling coroutine is cancelled.
    suspend fun registerAndAwait(application: Application) {
        try {
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG)
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            ifAPI(29, Api29FilterActions(filter))
            filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            ContextCompat.registerReceiver(application, this, filter, ContextCompat.RECEIVER_EXPORTED)
            awaitCancellation()
        } finally {
            // Runs when the awaiting coroutine is cancelled, pairing each registration with an
            // unregistration.
            application.unregisterReceiver(this)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent != null && intent.action != null) {
            routeEvents.trySend(Unit)
        }
    }
}
