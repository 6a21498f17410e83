/*
 * Holds two tests built on SystemTelecomTest; each has its own class because the SDK starts only
 * once per test class. The first registers the system default ringtone with ShadowMediaPlayer,
 * collects every MediaPlayer created, and waits for one of them to play. After the call is
 * answered, it checks that mute travels to SoftphoneEngine.muted in both directions and that a
 * TelecomBugAutofixed event is recorded. The second answers through Telecom's callback and waits
 * for the engine's AnswerCall. It then moves the reported calls to Compatibility routing and
 * checks the audio mode and Telecom's disconnect.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.telecom.VideoProfile
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.stubs.CrashReportingStandIn
import cz.dorvezo.stubs.SoftphoneEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import poc.bunnings.com.android.App
import java.util.concurrent.CopyOnWriteArrayList

// A call's audio through the System strategy, started as in TelecomSystemStrategyTest, with the
// earpiece and the speaker offered by Telecom.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [PlatformTelecom::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class TelecomSystemAudioTest : SystemTelecomTest() {
    // An incoming call rings with the system's default ringtone; answered, Telecom's mute reaches
    // the engine, and the speaker workaround's fix is tracked.
    @Test
    fun incomingCallRingsAndFollowsTelecomsAudio() {
        platform.endpoints = listOf(platform.earpiece, platform.speaker)
        val ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
        // Without MediaInfo for this data source, the shadow has nothing to play for the ringtone,
        // so no player would ever report isPlaying.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), ShadowMediaPlayer.MediaInfo())
        val players = CopyOnWriteArrayList<MediaPlayer>()
        // Players are collected as they are created. The list is copy-on-write so that iterating
        // it in await does not fail while the listener appends.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val call = ring("c1")
        val added = added("c1")
        await { players.firstOrNull { it.isPlaying } }

        // Muted beforehand so the unmute on answer can be observed.
        SoftphoneEngine.muted = true
        engine(CallChangeEvent.CallStateChanged(call, Call.State.IncomingAnswered))
        engine(CallChangeEvent.CallStateChanged(call, Call.State.Established))
        await { SoftphoneEngine.muted.takeIf { !it } }
        // Acting as Telecom, the test reports mute on, and the wait below needs the SDK to pass it
        // on to the engine.
        added.events.onMuteStateChanged(true)
        await { SoftphoneEngine.muted.takeIf { it } }
        await { CrashReportingStandIn.events.firstOrNull { it.name == "TelecomBugAutofixed" } }
    }
}

// The SDK runs once a process (a test class), so the switch has a class of its own.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [PlatformTelecom::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class TelecomCompatibilitySwitchTest : SystemTelecomTest() {
    // Switched to Compatibility (as after a Telecom error), an answered call stays active in the
    // emulated routing, in communication until it ends, and Telecom's copy is disconnected.
    @Test
    fun answeredCallSwitchedToCompatibilityStaysActiveAndLeavesTelecom() {
        val call = ring("c1")
        val added = added("c1")
        // The empty lambda receives the answer's result; the test does not inspect it.
        added.callback.onAnswer(VideoProfile.STATE_AUDIO_ONLY) {}
        await { SoftphoneEngine.callControlEvents.takeIf { CallControlEvent.AnswerCall(call, CallType.Audio) in it } }
        engine(CallChangeEvent.CallStateChanged(call, Call.State.IncomingAnswered))
        engine(CallChangeEvent.CallStateChanged(call, Call.State.Established))
        // The switch happens only after Established, so the call is already active when it moves
        // to emulated routing.
        sdk.getSupport().getInstanceHelpers().switchReportedCallsToCompatibilityAudioRouting()
        val audio = app.getSystemService(AudioManager::class.java)!!
        await { audio.mode.takeIf { it == AudioManager.MODE_IN_COMMUNICATION } }
        // Telecom's copy is disconnected while the call itself stays in communication mode.
        await { added.requests.takeIf { "disconnect" in it } }
        end("c1")
        await { audio.mode.takeIf { it == AudioManager.MODE_NORMAL } }
    }
}
