/*
 * Sends into a channel the number of active audio recording configurations. The first value is
 * sent here, and RecordingConfigCallback, which receives the producer scope, supplies later ones.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class RecordingCallbackProducer(
    private val application: Application,
    private val config: StateHolderService,
) {

    suspend fun ProducerScope<Int>.produceRecordingState() {
        // The !! throws if no AudioManager is returned.
        val audioManager = ContextCompat.getSystemService(application, AudioManager::class.java)!!

        val callback = RecordingConfigCallback(this)
        try {
            audioManager.registerAudioRecordingCallback(callback, config.mainHandler)
            // The initial count follows registration; if registering or reading throws, 0 is sent
            // instead.
            trySend(audioManager.activeRecordingConfigurations.size)
        } catch (e: Throwable) {
            trySend(0)
        }
        // Keeps the producer open until the channel is closed or cancelled, then unregisters the
        // callback.
        awaitClose {
            audioManager.unregisterAudioRecordingCallback(callback)
        }
    }
}
