/*
 * Reports each recording configuration change to a producer as the number of configurations
 * listed.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import kotlinx.coroutines.channels.ProducerScope

internal class RecordingConfigCallback(
    private val scope: ProducerScope<Int>,
) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        // trySend never blocks the callback. A count the channel cannot take is dropped.
        scope.trySend(configs.size)
    }
}
