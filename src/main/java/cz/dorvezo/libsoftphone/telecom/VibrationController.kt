/*
 * Lets callers ask whether the ringer should vibrate, start and stop it, and read whether it is
 * vibrating now.
 */
package cz.dorvezo.libsoftphone.telecom

/**
 * Drives the ringer vibration.
 */
interface VibrationController {
    val isVibrating: Boolean

    /**
     * Whether the ringer should vibrate under the current ringer mode and Do Not Disturb state.
     */
    suspend fun shouldRingerVibrate(): Boolean

    fun startVibrating()

    fun stopVibrating()
}
