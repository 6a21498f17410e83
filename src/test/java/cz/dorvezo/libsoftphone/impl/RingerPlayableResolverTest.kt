/*
 * Builds RingerPlayableResolver by hand from its real collaborators and checks how the ringer for
 * a ringing incoming call is decided. Preferences are fed through a MutableStream, and the RTP
 * silence request is answered by NoSilence. The call is tracked in ReportedCallStore inside the
 * scope, and playableState is awaited for the vibrate-only value while AudioManager is in vibrate
 * mode. The rest of the test calls resolveRingerSetting directly after changing platform state:
 * normal mode with vibrate_when_ringing set, then an interruption filter of NONE, then a
 * ringerSettingOverride preference. The scope is cancelled at the end so its coroutines do not
 * outlive the test.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.app.NotificationManager
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.config.serialize
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.internal.service.ElevationStateManager
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.preferences.RingerSetting
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RingerPlayableResolverTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    // Native never asks to silence the ringer.
    private object NoSilence : SendStream<Unit, Boolean> {
        override suspend fun send(event: Unit) = false
        override fun close() {}
    }

    @Test
    fun ringingCallPlayableFollowsRingerModeDndAndOverride() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        val prefEvents = MutableStream<ArrayList<PreferenceKeyChanged>>()
        val preferences = AndroidPreferencesRepositoryImpl(scope, prefEvents)
        val dnd = AndroidDndUtil(EmptyCoroutineContext)
        // Only the first RtpJni stream has behaviour here (NoSilence); the others are plain
        // streams created by JniImpl.
        val rtp = RtpJni(NoSilence, JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createSendStream(), JniImpl.createSendStream())
        val vibration = VibrationControllerImpl(scope, app, ElevationStateAdapter(ElevationStateManager.getInstance()), dnd)
        val calls = ReportedCallStore()
        val resolver = RingerPlayableResolver(
            scope, app, preferences, vibration, VolumeAndRingerMonitor(scope, app, dnd, rtp),
            TelecomEventRelay(scope, EmptyCoroutineContext, MutableStream()), calls, rtp,
        )
        val audioManager = app.getSystemService(AudioManager::class.java)!!
        audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE

        val call = CallImpl(
            scope, CallObjectId.createRandom(), CallDirection.Incoming, "a1", Uri.parse("tel:1"),
            MutableStateFlow(Call.State.IncomingRinging), MutableSharedFlow(), MutableStateFlow(null),
            MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
        )
        // trackCall runs in the scope, so the resolver learns of the call asynchronously;
        // playableState below is awaited rather than read once.
        scope.launch { calls.trackCall(call) }
        // first suspends until a matching value is emitted, and withTimeout turns a missing
        // vibrate-only state into a failure after five seconds instead of a hang.
        withTimeout(5_000) {
            // Vibrate mode: the ringing call vibrates and plays no sound.
            resolver.playableState.first { it == Playable.combine(Playable.empty(), Playable.vibrate(vibration)) }
        }

        // Under Do Not Disturb a caller that isn't a priority one neither rings nor vibrates.
        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
        Settings.System.putInt(app.contentResolver, "vibrate_when_ringing", 1)
        // With ringer mode normal and vibrate_when_ringing set to 1, both values of the setting
        // come out as Yes.
        assertEquals(RingerSetting(RingerSetting.Value.Yes, RingerSetting.Value.Yes), resolver.resolveRingerSetting())
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // The shadow must grant notification policy access before setInterruptionFilter can change
        // the filter.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true)
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE)
        assertEquals(RingerSetting.SILENT, resolver.resolveRingerSetting())

        // An explicit override wins over Do Not Disturb.
        val override = RingerSetting(RingerSetting.Value.Yes, RingerSetting.Value.Yes)
        // The override arrives the way a preference key change does: its key name plus its
        // serialized form. The !! fails the test if serialize gives null.
        prefEvents.send(arrayListOf(PreferenceKeyChanged(PreferenceKeys.ringerSettingOverride.name, PreferenceKeys.ringerSettingOverride.serialize(override)!!)))
        // resolveRingerSetting reads the repository's current value, so the test waits until the
        // override has been applied before asserting.
        withTimeout(5_000) { preferences.getValue(PreferenceKeys.ringerSettingOverride).first { it != null } }
        assertEquals(override, resolver.resolveRingerSetting())
        scope.cancel()
    }
}
