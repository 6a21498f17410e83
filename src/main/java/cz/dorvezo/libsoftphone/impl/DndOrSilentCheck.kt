package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager

/**
 * Checks if DND is on or phone is not in normal mode.
 */
internal class DndOrSilentCheck(
    private val owner: VolumeAndRingerMonitor,
) : suspend (Unit) -> Boolean {
    override suspend fun invoke(unit: Unit): Boolean {
        // DND is checked first. Any ringer mode other than normal, such as vibrate or silent, also
        // counts.
        return owner.dndUtil.isDndOn(owner.context) || owner.audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
    }
}
