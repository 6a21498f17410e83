/*
 * Wraps the active and paused flags into a new CallActivityChanged value and does nothing else.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.audio.rtp.CallActivityChanged

internal class CallActivityChangedFactory() {
    suspend operator fun invoke(active: Boolean, paused: Boolean): CallActivityChanged {
        return CallActivityChanged(active, paused)
    }
}
