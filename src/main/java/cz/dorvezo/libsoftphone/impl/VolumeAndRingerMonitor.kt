/*
 * Holds the application context, audio manager and DND helper. On construction it passes the
 * native volume-percent and ringer-muted sources, through receiveIn in the given scope, to
 * VolumePercentCalculator and DndOrSilentCheck.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import androidx.core.content.ContextCompat
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import kotlinx.coroutines.CoroutineScope

internal class VolumeAndRingerMonitor(coroutineScope: CoroutineScope, _context: Application, _dndUtil: AndroidDndUtil, jni: RtpJni) {
    val context: Application
    val audioManager: AudioManager
    val dndUtil: AndroidDndUtil

    init {
        this.context = _context
        this.dndUtil = _dndUtil
        // Construction throws if the system returns no AudioManager.
        audioManager = ContextCompat.getSystemService(
            _context,
            AudioManager::class.java
        )!!

        // The fields are assigned before this point because both handlers receive this instance.
        jni._getCurrentHardwareVolumeInPercents.receiveIn(coroutineScope, VolumePercentCalculator(this))
        jni._isRingerMuted.receiveIn(coroutineScope, DndOrSilentCheck(this))
    }
}
