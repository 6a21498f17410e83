/*
 * Decides whether the ringer should vibrate and runs a repeating ringtone waveform. Starting
 * launches an ElevationWaiter job, and runVibration later clears that job and begins the waveform.
 * stopVibration checks scheduledVibration to choose between cancelling the pending job and
 * cancelling the running vibration. The public start and stop methods log any Throwable instead of
 * throwing it.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings

import androidx.core.content.getSystemService

import cz.dorvezo.libsoftphone.telecom.VibrationController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class VibrationControllerImpl(
    private val _coroutineScope: CoroutineScope,
    private val _context: Application,
    val _elevationStateManager: ElevationStateAdapter,
    private val _dndUtil: AndroidDndUtil
) : VibrationController {

    companion object {
        /**
         * Timings are in milliseconds and alternate off and on, starting with off: no delay, 500
         * on, 300 off, 500 on, 300 off. This gives a 1600 ms cycle.
         */
        val vibrationPattern = longArrayOf(0, 500, 300, 500, 300)
    }

    private val vibrator = _context.getSystemService<Vibrator>()!!
    private val audioManager = _context.getSystemService<AudioManager>()!!

    private var vibrating = false
    override val isVibrating get() = vibrating

    private var scheduledVibration: Job? = null

    override suspend fun shouldRingerVibrate(): Boolean {
        // Disable vibration for certain DND configurations
        if (_dndUtil.isDndOn(_context) && !_dndUtil.isPriorityNumberCalling(_context)) {
            // When DND is on and the caller is not a priority number, the phone never vibrates,
            // whatever the ringer mode.
            return false
        }
        // In normal mode a missing vibrate_when_ringing setting reads as 0, which means no
        // vibration.
        return when (audioManager.ringerMode) {
            // Always vibrate
            AudioManager.RINGER_MODE_VIBRATE -> true
            // Don't vibrate
            AudioManager.RINGER_MODE_SILENT -> false
            // Use user preference
            else -> Settings.System.getInt(_context.contentResolver, "vibrate_when_ringing", 0) > 0
        }
    }

    override fun startVibrating() {
        try {
            AudioVciLogHolder.log.debug("Trying to vibrate")
            scheduleVibration()
        } catch (e: Throwable) {
            AudioVciLogHolder.log.error("Error while trying to vibrate: %s", e)
        }
    }

    override fun stopVibrating() {
        try {
            AudioVciLogHolder.log.debug("Trying to stop vibrating")
            stopVibration()
        } catch (e: Throwable) {
            AudioVciLogHolder.log.error("Error while trying to stop vibrating: %s", e)
        }
    }

    fun scheduleVibration() {
        // On devices without a vibrator this returns with vibrating left false.
        if (!vibrator.hasVibrator()) {
            return
        }
        // If already vibrating do nothing
        if (vibrating) {
            return
        }
        // The flag is set before the job runs, so another start while waiting is ignored.
        vibrating = true
        if (scheduledVibration == null) {
            AudioVciLogHolder.log.info("scheduling vibration")
            scheduledVibration = _coroutineScope.launch(block = ElevationWaiter(this))
        }
    }

    fun runVibration() {
        try {
            AudioVciLogHolder.log.info("starting vibration")
            // Clearing the job reference marks the waveform as running, so stopVibration cancels
            // the vibrator instead of a job.
            scheduledVibration = null
            // vibrate until stopped
            if (Build.VERSION.SDK_INT >= 33) {
                val attr = VibrationAttributes.Builder()
                    .setUsage(VibrationAttributes.USAGE_RINGTONE).build()
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, 0), attr)
            } else {
                vibrator.vibrate(VibrationEffect.createWaveform(vibrationPattern, 0))
            }
        } catch (e: Throwable) {
            AudioVciLogHolder.log.error("Error while trying to start vibration: %s", e)
        }
    }

    fun stopVibration() {
        if (scheduledVibration == null) {
            AudioVciLogHolder.log.info("stopping vibration")
            vibrator.cancel()
        } else {
            AudioVciLogHolder.log.info("stopping scheduled vibration")
            scheduledVibration?.cancel()
            scheduledVibration = null
        }
        // The flag is reset in both branches so a later start can schedule again.
        vibrating = false
    }

}
