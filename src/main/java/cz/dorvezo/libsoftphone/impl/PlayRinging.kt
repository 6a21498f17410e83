/*
 * Logs the new ringing playable at debug level, then suspends until its play call returns.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.Playable

/**
 * The change is logged before play, so it shows even if play throws.
 */
internal suspend fun playRinging(playable: Playable) {
    TelecomRciLogHolder.log.debug("Playable for ringing changed: $playable")
    playable.play()
}
