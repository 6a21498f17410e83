/*
 * Lists the audio bridge modes that native reports through
 * VoiceUnitJni._bridgeControllerModeChanged. Each mode maps to a recorder request.
 */
package cz.dorvezo.libsoftphone.audio.rtp

import cz.dorvezo.ali.JNI

/**
 * What the audio bridge is doing.
 */
@JNI
enum class BridgeControllerMode {
    Idle,
    Call,
    CallRingingRemotely,
    DTMF,
    Record,
    Playback,
}
