/*
 * Carries the RTP-side streams between Kotlin and native. In a SendStream<A, B>, Kotlin sends A
 * and native answers B. In a ReceiveStream<A, B>, native sends A and Kotlin answers B. For
 * example, _getCurrentHardwareVolumeInPercents takes no input from native and is answered with an
 * Int percentage. The stream is closed with the bridge through RecursiveAutoCloseable.
 */
package cz.dorvezo.libsoftphone.audio.rtp

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.event.CallObjectId

/**
 * Bridge for ringing and volume.
 *
 * @param _shouldSilenceRinging asks native whether ringing must be silent
 * @param _getCurrentHardwareVolumeInPercents native asks for the current call volume in percent
 * @param _isRingerMuted native asks whether the ringer is muted (DND or silent mode)
 * @param updatePlaybackDeviceForAutoAnswer native asks to route an auto-answered call's audio
 * @param _mute mutes (true) or unmutes (false) the call's microphone in native
 * @param _callActivityChanged tells native whether a reported call is established (active) and
 *   whether one is still trying or ringing (paused)
 */
@JNI
data class RtpJni @JNI constructor(
    @get:JNI
    val _shouldSilenceRinging: SendStream<Unit, Boolean>,
    @get:JNI
    val _getCurrentHardwareVolumeInPercents: ReceiveStream<Unit, Int>,
    @get:JNI
    val _isRingerMuted: ReceiveStream<Unit, Boolean>,
    private val updatePlaybackDeviceForAutoAnswer: ReceiveStream<CallObjectId, Unit>,
    @get:JNI
    val _mute: SendStream<Boolean, Unit>,
    @get:JNI
    val _callActivityChanged: SendStream<CallActivityChanged, Unit>,
) : RecursiveAutoCloseable {
    @JNI fun get_updatePlaybackDeviceForAutoAnswer() = updatePlaybackDeviceForAutoAnswer
}
