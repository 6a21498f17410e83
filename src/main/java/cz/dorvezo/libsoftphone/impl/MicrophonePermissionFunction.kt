/*
 * Wraps a voice unit's microphone permission request and defines equality by the bound function
 * reference rather than by instance.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit

class MicrophonePermissionFunction(private val voiceUnit: VoiceUnit) {
    suspend fun requestMicrophonePermission() = voiceUnit.requestMicrophonePermission()

    // Instances wrapping the same function reference compare equal.
    private val functionDelegate get() = voiceUnit::requestMicrophonePermission

    /**
     * Bound references match when receiver and target function match.
     */
    override fun equals(other: Any?): Boolean =
        other is MicrophonePermissionFunction && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()
}
