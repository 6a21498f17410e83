/*
 * Turns system settings changes into ring stream volume updates. observeVolume keeps the observer
 * registered while its coroutine runs. onChange reads the ring volume and queues it only when it
 * differs from the last value seen. Consumers read from volumeFlow.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import androidx.core.content.ContextCompat
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel

/**
 * ContentObserver that sends ring stream volume changes through [volumeFlow].
 */
class VolumeObserver(private val _context: Application, handler: Handler) : ContentObserver(handler) {
    private val streamType = AudioManager.STREAM_RING

    private val audioManager = ContextCompat.getSystemService(_context, AudioManager::class.java)!!
    /**
     * Seeded at construction, so a notification that leaves the volume unchanged sends nothing.
     */
    private var lastVolume = audioManager.getStreamVolume(streamType)

    /**
     * Implemented as a suspendable function, so we can unregister automatically.
     */
    suspend fun observeVolume() {
        try {
            _context.contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                this
            )
            // Suspends until cancelled, after which finally unregisters the observer; cancelling
            // the caller's job is the only way to stop observing.
            awaitCancellation()
        } finally {
            _context.contentResolver.unregisterContentObserver(this)
        }
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val currentVol = audioManager.getStreamVolume(streamType)
        // Any change under the system settings URI triggers onChange, so this comparison filters
        // out changes that leave the ring volume as it was.
        if (currentVol != lastVolume) {
            lastVolume = currentVol
            volumeEvents.trySend(currentVol)
        }
    }

    override fun deliverSelfNotifications() = false

    private val volumeEvents = Channel<Int>(Channel.UNLIMITED)

    val volumeFlow = volumeEvents
}
