/*
 * Unregisters an AudioManager recording callback when invoked as a function; runCatching drops any
 * exception from unregistering, so invocation never throws.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import kotlinx.coroutines.channels.ProducerScope

/** Unregisters the audio recording callback, ignoring any failure. */ internal class AudioRecordingCallbackRemover(
    producerScope: ProducerScope<Boolean>,
    private val audioManager: AudioManager,
    private val callback: AudioManager.AudioRecordingCallback,
) : () -> Unit {
    override fun invoke() { runCatching { audioManager.unregisterAudioRecordingCallback(callback) } }
}
