/*
 * Decides what plays while a call rings. resolveRingerSetting merges a stored override with the
 * native silence check, Do Not Disturb, ringer mode and vibration state. resolvePlayable turns
 * that setting into a ringtone and a vibration and combines them into one Playable. The ringtone
 * URI is looked up through the telecom event relay by the call's object id. At construction the
 * class launches two collector coroutines in the given scope. playableState holds the current
 * playable, and onUpdate publishes every value it takes to a websocket topic.
 */
package cz.dorvezo.libsoftphone.impl

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.RingerSetting
import cz.dorvezo.libsoftphone.support.features.SystemFeatures
import cz.dorvezo.libsoftphone.telecom.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
internal class RingerPlayableResolver(
    _coroutineScope: CoroutineScope,
    _context: Application,
    _preferencesRepository: AndroidPreferencesRepository,
    _vibrationController: VibrationControllerImpl,
    _volumeController: VolumeAndRingerMonitor,
    _observerController: TelecomEventRelay,
    _reportedCallRegistry: ReportedCallStore,
    _jni: RtpJni,
) : UpdateListener {

    private val context = _context
    private val preferences = _preferencesRepository
    private val vibrationController = _vibrationController
    private val volumeController = _volumeController
    private val observerController = _observerController
    val reportedCallRegistry = _reportedCallRegistry
    private val jni = _jni

    companion object {
        val log = TelecomRciLogHolder.log
    }

    /**
     * Starts empty until a resolved playable is assigned.
     */
    val playableState =
        MutableStateFlow(Playable.empty())

    /**
     * Built once at construction and reused for every call.
     */
    val callWaitingTone = Playable.callWaitingTone()

    init {
        // The ringing call picks the playable (ringtone, vibration or the call-waiting tone), and
        // the latest playable plays until the next replaces it.
        _coroutineScope.launch { StateFlowCollectorLambda(this@RingerPlayableResolver).run() }
        _coroutineScope.launch { StateCollectLambda(this@RingerPlayableResolver)() }
    }

    suspend fun resolvePlayable(
        call: AndroidCallRepository.Call,
        ringerSetting: RingerSetting
    ): Playable {
        // A silent setting returns before the relay is asked for a ringtone or vibration is
        // checked.
        if (ringerSetting.isSilent()) return Playable.empty()
        // Each half resolves on its own. For example, sound No with vibrate Yes gives an empty
        // sound plus vibration.
        return Playable.combine(
            resolveRingtone(call, ringerSetting.sound),
            resolveVibration(ringerSetting.vibrate),
        )
    }

    /**
     * The first check uses the known call states alone. {IncomingRinging, Active} returns true,
     * while {IncomingRinging} falls through to the system checks below.
     */
    fun Set<Call.State>.isInCall(): Boolean {
        if (any { !it.isTerminal && it != Call.State.IncomingRinging }) return true
        // With READ_PHONE_STATE granted, the telecom manager decides, and a missing manager counts
        // as not in a call.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Call is managed by telecom manager so it must be happening
            return SystemFeatures.getTelecomManager(context)?.isInManagedCall ?: false
        }
        // Without the permission, Android 12 and later return false, since callState needs that
        // permission there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return false
        // On older versions any non-idle state counts as busy, and a missing telephony manager
        // counts as idle.
        return (SystemFeatures.getTelephonyManager(context)?.callState
            ?: TelephonyManager.CALL_STATE_IDLE) != TelephonyManager.CALL_STATE_IDLE
    }

    suspend fun resolveRingerSetting(): RingerSetting {
        // A missing stored value falls back to DEFAULT.
        val override: RingerSetting = preferences.getCurrentValue(PreferenceKeys.ringerSettingOverride)
            ?: RingerSetting.DEFAULT
        // An explicit override wins over the hardware state
        if (!override.isDefault()) return override

        // When the native send returns true, ringing is silenced before any hardware state is
        // read.
        if (jni._shouldSilenceRinging.send(Unit)) return RingerSetting.SILENT

        val hardwareVibrate = vibrationController.shouldRingerVibrate()
        // Under Do Not Disturb, sound plays only for a priority caller. Otherwise only the normal
        // ringer mode rings, so vibrate and silent modes give no sound.
        val hardwareRing = if (volumeController.dndUtil.isDndOn(volumeController.context)) {
            volumeController.dndUtil.isPriorityNumberCalling(volumeController.context)
        } else {
            volumeController.audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL
        }
        val hardware = RingerSetting(
            hardwareVibrate,
            hardwareRing
        )

        log.debug("Ringer options override $override, hardware $hardware")
        // Merges field by field. With override vibrate Yes and sound Default, vibration stays Yes
        // and sound comes from the ringer and DND state.
        return RingerSetting(
            override.vibrate.takeIf { it != RingerSetting.Value.Default } ?: hardware.vibrate,
            override.sound.takeIf { it != RingerSetting.Value.Default } ?: hardware.sound,
        )
    }

    private suspend fun resolveRingtone(
        call: AndroidCallRepository.Call,
        ringerSetting: RingerSetting.Value,
    ): Playable {
        // Default and Yes both look up a ringtone; only No skips it.
        if (ringerSetting == RingerSetting.Value.No) return Playable.empty()

        // A null URI logs a warning and yields an empty playable. A URI with no playable audio
        // source also yields empty, but without logging.
        return observerController.notifyCallEvent(
            call.callObjectId
        )?.let { uri ->
            Playable.audioSource(context, uri) ?: Playable.empty()
        } ?: run {
            log.warning("No ringtone found for call ${call.callObjectId}, not playing any sound")
            Playable.empty()
        }
    }

    private suspend fun resolveVibration(ringerSetting: RingerSetting.Value): Playable {
        return when (ringerSetting) {
            // Default asks the vibration controller again, so the result follows the device state.
            RingerSetting.Value.Default -> if (vibrationController.shouldRingerVibrate()) Playable.vibrate(
                vibrationController
            )
            else Playable.empty()
            RingerSetting.Value.Yes -> Playable.vibrate(vibrationController)
            RingerSetting.Value.No -> Playable.empty()
        }
    }

    /**
     * Each call adds another collector in the client's scope. A StateFlow collector gets the
     * current value first, so the present playable is published at once under "ringing/playable".
     */
    override fun WebSocketClient.onUpdate() {
        launch {
            playableState.collect {
                publish("ringing/playable", PlayableTypeSnapshotReporter(it))
            }
        }
    }
}
