package cz.dorvezo.libsoftphone.audio.voiceunit

import cz.dorvezo.libsoftphone.audio.AudioJni

/**
 * Holds the audio bridge that audio route changes are sent to (see
 * [cz.dorvezo.libsoftphone.impl.AudioRouteChangeCollector]).
 */
open class VoiceUnitRouteHandler(
    @JvmField val api: AudioJni,
)
