/*
 * Names the two channels that each bridge mode change feeds. One takes recorder requests for
 * RecorderControlLoop and the other takes player events for PlayerStateObserver; VoiceUnit gives
 * both.
 */
package cz.dorvezo.libsoftphone.audio.voiceunit

import cz.dorvezo.libsoftphone.impl.RecorderRequest
import cz.dorvezo.libsoftphone.impl.TelemetryPort
import kotlinx.coroutines.channels.Channel

/**
 * Where [cz.dorvezo.libsoftphone.impl.AudioModeChangeHandler] queues what each bridge mode needs:
 * the recorder request and the player event.
 */
interface VoiceUnitController {
    /**
     * VoiceUnit makes this channel unlimited, so every request is kept.
     */
    val recorderRequests: Channel<RecorderRequest>
    /**
     * VoiceUnit makes this channel conflated, so only the latest event is kept.
     */
    val eventChannel: Channel<TelemetryPort>
}
