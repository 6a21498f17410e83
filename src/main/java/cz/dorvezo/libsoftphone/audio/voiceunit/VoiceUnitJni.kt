package cz.dorvezo.libsoftphone.audio.voiceunit

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable

/**
 * Bridge for the voice unit.
 *
 * @param _audioRouteChanged tells native whether audio now goes to a headset (or an unknown route)
 * @param playerControl asks native to start the recorder; answers whether it started
 */
@JNI
data class VoiceUnitJni @JNI constructor(
    @get:JNI
    val _audioRouteChanged: SendStream<AudioRouteChanged, Unit>,
    private val playerControl: SendStream<PlayerControl, Boolean>,
) : RecursiveAutoCloseable {
    @JNI fun get_playerControl() = playerControl

    @JNI
    data class AudioRouteChanged @JNI constructor(
        @get:JNI
        val headsetOrUnknown: Boolean,
    )

    @JNI
    enum class PlayerControl {
        StartRecorder,
    }
}
