package cz.dorvezo.libsoftphone.audio.rtp

import cz.dorvezo.ali.JNI

/**
 * Whether a call's audio is active and whether it is paused.
 */
@JNI
data class CallActivityChanged @JNI constructor(
    val active: Boolean,
    val paused: Boolean,
)
