/*
 * Carries the voice unit's streams between Kotlin and native: route changes and recorder control
 * go out, and bridge mode changes come in. Type parameters read as request then reply, as in
 * RtpJni.
 */
package cz.dorvezo.libsoftphone.audio.voiceunit

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.audio.rtp.BridgeControllerMode

/**
 * Bridge for the voice unit.
 *
 * @param _audioRouteChanged tells native whether audio now goes to a headset (or an unknown route)
 * @param playerControl asks native to start or stop the recorder; answers whether it did
 * @param _bridgeControllerModeChanged native tells what the audio bridge is doing now
 */
@JNI
data class VoiceUnitJni @JNI constructor(
    @get:JNI
    val _audioRouteChanged: SendStream<AudioRouteChanged, Unit>,
    private val playerControl: SendStream<PlayerControl, Boolean>,
    @get:JNI
    val _bridgeControllerModeChanged: ReceiveStream<BridgeControllerMode, Unit>,
) : RecursiveAutoCloseable {
    /**
     * Native reaches the private playerControl stream only through this JNI-marked getter.
     */
    @JNI fun get_playerControl() = playerControl

    /**
     * Holds one flag, sent on _audioRouteChanged.
     */
    @JNI
    data class AudioRouteChanged @JNI constructor(
        @get:JNI
        val headsetOrUnknown: Boolean,
    )

    /**
     * Holds the two commands sent on playerControl; its Boolean reply tells whether native carried
     * the command out.
     */
    @JNI
    enum class PlayerControl {
        StartRecorder,
        StopRecorder,
    }
}
