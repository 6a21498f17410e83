/*
 * Modes acted on by EmulatedCallAudioManager.updateAudioFocus; Idle requests no focus.
 */
package cz.dorvezo.libsoftphone.impl

/** The audio focus an emulated call needs: none, ringing, or in a call. */
enum class EmulatedAudioMode {
    Idle,
    Ringing,
    InCall,
}
