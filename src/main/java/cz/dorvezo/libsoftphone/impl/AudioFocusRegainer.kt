/*
 * Consumes audio-focus events from a channel and, on every kind of loss, immediately re-requests
 * focus through the controller's AudioManager with the stored request, logging the mode and any
 * denial.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioFocusRequest
import android.media.AudioManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Coroutine process to regain audio focus (aggressively) whenever it is lost.
 */
internal class AudioFocusRegainer(
  private val events: Channel<AudioFocusEvent>,
  private val mode: EmulatedAudioMode,
  private val controller: EmulatedCallAudioManager,
  private val request: AudioFocusRequest,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The loop suspends on the channel and ends only when the channel is closed, so this process
    // lives as long as the channel.
    for (event in events) {
      // Gained, and any event other than the three loss kinds, is ignored.
      if (event != AudioFocusEvent.Gained &&
        (event == AudioFocusEvent.Lost ||
          event == AudioFocusEvent.LostTransient ||
          event == AudioFocusEvent.LostTransientCanDuck)
      ) {
        EmulatedCallAudioManager.log.info("Regaining audio focus aggressively for mode %s", mode.name)
        val result = controller.audioManager.requestAudioFocus(request)
        // A denial is only logged; no retry happens until the next loss event arrives.
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
          EmulatedCallAudioManager.log.warning("Audio focus request was not granted: %d", result)
        }
      }
    }
  }
}
