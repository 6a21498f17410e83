/*
 * Manages microphone access for the voice unit. It checks and requests RECORD_AUDIO, polls the
 * record app-op until it is allowed, and starts and stops the native recorder.
 * onEndpointsAvailable launches a completable whose only step is RecorderStartCoroutine, while
 * recorderDeferred sends StopRecorder to native. Once the app-op is allowed, a
 * RecordAudioOpFinisher is registered with the deferrable scope.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.AppOpsManager
import android.app.Application
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import cz.dorvezo.commons.CompletableDeferrableScope
import cz.dorvezo.commons.buildCompletable
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni
import cz.dorvezo.libsoftphone.permission.AppOpsManagerUtil

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay

internal class RecordAudioPermissionManager(
    val application: Application,
    val scope: CoroutineScope,
    privilegedManager: PrivilegedAcquirer,
    private val requestRecordingPermission: MicrophonePermissionFunction,
    val jni: VoiceUnitJni,
) {
    /**
     * The !! makes construction throw if the AppOpsManager service is unavailable.
     */
    val appOpsManager = ContextCompat.getSystemService(
        application,
        AppOpsManager::class.java,
    )!!

    /**
     * Only the wrapper is kept as a property, not the raw acquirer.
     */
    val privilegedManagerWrapper = MicrophonePrivilegeHolder(privilegedManager)

    val audioPermissionHelper = StateHolderService(application, scope)

    fun hasRecordAudioPermission(): Boolean {
        val record_audio = ContextCompat.checkSelfPermission(
            application,
            android.Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
        AudioLog.log.info("RECORD_AUDIO=$record_audio")

        return record_audio
    }

    /**
     * Returns true at once if the permission is already granted. Otherwise it suspends in the
     * request function and returns that function's result, without checking the permission again.
     */
    suspend fun ensureRecordAudioPermission(): Boolean {
        if (hasRecordAudioPermission()) {
            return true
        }

        AudioLog.log.info("Requesting RECORD_AUDIO permission")
        val granted = requestRecordingPermission.requestMicrophonePermission()
        AudioLog.log.info("RECORD_AUDIO permission granted=$granted")
        return granted
    }

    // Polls the record app-op until it is allowed or the scope is no longer active.
    suspend fun runRecordAppOpCheck(deferrableScope: CompletableDeferrableScope) {
        // If the scope stops being active before the op is allowed, the loop ends without
        // deferring anything.
        while (deferrableScope.isActive) {
            val recordAppOpMode = AppOpsManagerUtil.startOpNoThrow(
                application,
                appOpsManager,
                AppOpsManager.OPSTR_RECORD_AUDIO,
                "RecordAppOpManager",
            )
            AudioLog.log.info("OPSTR_RECORD_AUDIO=$recordAppOpMode")
            if (recordAppOpMode == AppOpsManagerUtil.OpMode.Allowed) {
                deferrableScope.defer(RecordAudioOpFinisher(this)::invoke)
                return
            }

            // Checks repeat about every 100 ms, so an op allowed 350 ms after the first check is
            // first seen around the fifth check.
            delay(100.milliseconds)
        }
    }

    /** Tells native to stop the recorder that [RecorderStartCoroutine] started. */
    val recorderDeferred: suspend () -> Unit = {
        jni.get_playerControl().send(VoiceUnitJni.PlayerControl.StopRecorder)
    }

    /** Starts the recorder; cancelling the job stops it. */
    fun onEndpointsAvailable(): Job = scope.launch {
        buildCompletable(this) { VoiceUnitCompletableLambda(this@RecordAudioPermissionManager)(this) }
    }

    suspend fun stopWaitingForEndpoints() = EndpointWaitCanceller(this).cancel()
}
