package cz.dorvezo.libsoftphone.audio

import cz.dorvezo.ali.JNI
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni

/**
 * Bridge for audio: the voice unit (audio hardware) and RTP (ringing and volume) parts.
 */
@JNI
data class AudioJni @JNI constructor(
    @get:JNI
    val _voiceUnit: VoiceUnitJni,
    @get:JNI
    val rtp: RtpJni,
) : RecursiveAutoCloseable
