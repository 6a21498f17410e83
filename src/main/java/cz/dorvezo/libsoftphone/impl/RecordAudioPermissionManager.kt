package cz.dorvezo.libsoftphone.impl

import android.app.AppOpsManager
import android.app.Application
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import cz.dorvezo.commons.CompletableDeferrableScope
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni
import cz.dorvezo.libsoftphone.permission.AppOpsManagerUtil

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RecordAudioPermissionManager(
    private val application: Application,
    private val scope: CoroutineScope,
    privilegedManager: PrivilegedManagerHolder,
    private val requestRecordingPermission: MicrophonePermissionFunction,
    private val jni: VoiceUnitJni,
) {
    /**
     * Throws NullPointerException at construction if the AppOpsManager service cannot be obtained.
     */
    private val appOpsManager = ContextCompat.getSystemService(
        application,
        AppOpsManager::class.java,
    )!!

    private val privilegedManagerWrapper = MicrophonePrivilegeHolder(privilegedManager)

    private val audioPermissionHelper = StateHolderService(application, scope = scope)

    fun hasRecordAudioPermission(): Boolean {
        val record_audio = ContextCompat.checkSelfPermission(
            application,
            android.Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
        AudioLog.log.info("RECORD_AUDIO=$record_audio")

        return record_audio
    }

    suspend fun ensureRecordAudioPermission(): Boolean {
        // When the permission is already granted, no request is made.
        if (hasRecordAudioPermission()) {
            return true
        }

        AudioLog.log.info("Requesting RECORD_AUDIO permission")
        // Suspends until the request returns a result.
        val granted = requestRecordingPermission.voiceUnit.permissionRequester.requestPermission(android.Manifest.permission.RECORD_AUDIO)
        AudioLog.log.info("RECORD_AUDIO permission granted=$granted")
        return granted
    }

    // Polls the record app-op until it is allowed or the scope is no longer active.
    suspend fun runRecordAppOpCheck(deferrableScope: CompletableDeferrableScope) {
        // If the scope is already inactive, returns without checking the op at all.
        while (deferrableScope.isActive) {
            val recordAppOpMode = AppOpsManagerUtil.startOpNoThrow(
                application,
                appOpsManager,
                AppOpsManager.OPSTR_RECORD_AUDIO,
                "RecordAppOpManager",
            )
            AudioLog.log.info("OPSTR_RECORD_AUDIO=$recordAppOpMode")
            if (recordAppOpMode == AppOpsManagerUtil.OpMode.Allowed) {
                // Once the op is allowed, a finisher is deferred to the scope and polling stops.
                deferrableScope.defer(RecordAudioOpFinisher(this, null))
                return
            }

            // Waits 100 ms between attempts, so there are at most about ten checks per second
            // while the op is not allowed.
            delay(100.milliseconds)
        }
    }

    companion object
}
