/*
 * Logs, then sends false to the owner's audioControls mute channel so the call begins unmuted.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

internal class InitialUnmuteLauncher(
    private val owner: TelecomCallController,
) {
    suspend fun launch() {
        CmiLogHolder.log.info("Initial call unmute all")
        // Unmute the call on initial
        owner.audioControls._mute.send(false)
    }
}
