/*
 * Runs an incoming call through the Compatibility strategy from start to finish and checks the
 * platform audio effects at each stage. After startWithStoredStrategy, an Observer is pushed
 * through the engine's observerChanged stream, so endpoint updates land in the endpoints field.
 * The engine events add, group and ring the call, then answer and establish it. The test then
 * switches the endpoint to speaker and back to the wired headset. Finally the call is terminated,
 * ended, removed and ungrouped. Each stage is confirmed with await on the AudioManager mode,
 * abandoned audio focus requests, SoftphoneEngine fields or the SDK's repositories.
 */
package cz.dorvezo.libsoftphone.impl

import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioPort
import android.net.Uri
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.audio.rtp.CallActivityChanged
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.GroupObjectId
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.stubs.SoftphoneEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers
import poc.bunnings.com.android.App

// The SDK as the app starts it, on the stand-in engine; with the Compatibility strategy stored,
// an engine call is reported to EmulatedTelecomStrategy, whose audio mode follows the call.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TelecomCallControllerTest {
    @Volatile private var endpoints: List<AudioEndpoint> = emptyList()

    // The builder gives every device id 0 and no role; endpoints are told apart by id, sinks by role.
    private fun device(type: Int, id: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        val port = ReflectionHelpers.getField<Any>(it, "mPort")
        // The id lives on the port's handle rather than on the port itself, so the handle is
        // fetched first; with it set, ids 1, 2 and 3 are distinct devices.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", id)
        ReflectionHelpers.setField(port, "mRole", AudioPort.ROLE_SINK)
    }

    @Test
    fun engineCallRunsThroughTheEmulatedStrategyWhenCompatibilityIsStored() {
        val (app, sdk) = startWithStoredStrategy(TelecomStrategyKind.Compatibility)

        // The app's observer, as the engine hands it on once the app registers it.
        SoftphoneEngine.sendAndForget(sdk.libsoftphoneJni.observer.observerChanged, object : Observer {
            override fun onPermissionRequested(permission: String, callback: PermissionCallback) = Unit
            override suspend fun getRingtone(event: CallEvent): Uri? = null
            override suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint? = null
            override fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>) { this@TelecomCallControllerTest.endpoints = endpoints }
            override fun onAudioEndpointChanged(endpoint: AudioEndpoint?) = Unit
            override fun onTelecomError(error: TelecomError) = Unit
        })
        val audioManager = app.getSystemService(AudioManager::class.java)!!
        val shadow = shadowOf(audioManager)
        val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)
        val headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 3)
        // Only earpiece and speaker are available at first; the headset is added later to exercise
        // the plug-in path.
        shadow.setAvailableCommunicationDevices(listOf(device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 1), speaker))
        val calls = sdk.libsoftphoneJni.telecom.callRepository.callChangeEvents
        // Muted is set before the call, so the later wait can see the SDK unmute the engine; the
        // check after ringing confirms that ringing alone left it muted.
        SoftphoneEngine.muted = true
        val call = CallObjectId.createFrom("c1")
        val group = GroupObjectId.createFrom("g1")
        fun engine(event: CallChangeEvent) = SoftphoneEngine.sendAndForget(calls, event)
        engine(CallChangeEvent.CallAdded(call, CallDirection.Incoming, "a1", "sip:bob@example.org"))
        engine(CallChangeEvent.GroupCreated(group))
        engine(CallChangeEvent.GroupGotNewCall(group, call))
        engine(CallChangeEvent.CallStateChanged(call, Call.State.IncomingRinging))
        await { sdk.callStateMachine.reportedCalls.value.singleOrNull() }
        // MODE_RINGTONE shows the emulated strategy has taken over the ringing call's audio, not
        // only the repository.
        await { audioManager.mode.takeIf { it == AudioManager.MODE_RINGTONE } }
        check(SoftphoneEngine.muted)

        // Answered in the engine, the emulated call becomes active, is unmuted and reported active
        // to the engine; ended, it leaves Telecom.
        engine(CallChangeEvent.CallStateChanged(call, Call.State.IncomingAnswered))
        engine(CallChangeEvent.CallStateChanged(call, Call.State.Established))
        await { audioManager.mode.takeIf { it == AudioManager.MODE_IN_COMMUNICATION } }
        // The ringing call's audio focus is given up once it is answered, the call's once it ends.
        await { shadow.lastAbandonedAudioFocusRequest?.takeIf { it.audioAttributes.usage == AudioAttributes.USAGE_NOTIFICATION_RINGTONE } }
        await { SoftphoneEngine.muted.takeIf { !it } }
        // Equality with a whole CallActivityChanged means both active and paused must match, not
        // just active.
        await { SoftphoneEngine.callActivity?.takeIf { it == CallActivityChanged(active = true, paused = false) } }

        // A wired headset plugged reaches the app's observer; the call switches to speaker and back.
        // Once the platform reports the speaker as its communication device, it is the current
        // endpoint and the engine is told the route.
        shadow.addAvailableCommunicationDevice(headset, false)
        shadow.addOutputDevice(headset, true)
        // The headset endpoint is kept so the call can be switched back to it after the speaker
        // round.
        val wired = await { endpoints.firstOrNull { it.type == AudioEndpoint.Type.Headset } }
        val helpers = sdk.getSupport().getInstanceHelpers()
        // audioRoute is cleared so that the route wait below passes only on a route sent after the
        // switch to speaker.
        SoftphoneEngine.audioRoute = null
        helpers.setCallAudioEndpoint(endpoints.first { it.type == AudioEndpoint.Type.Speaker })
        await { audioManager.communicationDevice?.takeIf { it == speaker } }
        // The change listener is fired explicitly to play the platform's report of the new
        // communication device.
        shadow.callOnCommunicationDeviceChangedListeners(speaker)
        await { sdk.audioEndpointRepository.currentAudioEndpoint.value?.takeIf { it.type == AudioEndpoint.Type.Speaker } }
        // headsetOrUnknown being false shows the engine was told about a route that is not a
        // headset.
        await { SoftphoneEngine.audioRoute?.takeIf { !it.headsetOrUnknown } }
        helpers.setCallAudioEndpoint(wired)
        await { audioManager.communicationDevice?.takeIf { it == headset } }
        engine(CallChangeEvent.CallStateChanged(call, Call.State.Terminated))
        engine(CallChangeEvent.CallEnded(call, false))
        engine(CallChangeEvent.CallRemoved(call))
        engine(CallChangeEvent.GroupRemoved(group))
        // The four events follow the engine's teardown order. MODE_NORMAL, an empty reported list
        // and the abandoned voice focus together show the call has left and released its audio.
        await { audioManager.mode.takeIf { it == AudioManager.MODE_NORMAL } }
        await { sdk.callStateMachine.reportedCalls.value.isEmpty().takeIf { it } }
        // The last abandoned request must be the call's own AUDIOFOCUS_GAIN with
        // voice-communication usage, unlike the ringtone request abandoned on answer.
        await { shadow.lastAbandonedAudioFocusRequest?.takeIf { it.focusGain == AudioManager.AUDIOFOCUS_GAIN && it.audioAttributes.usage == AudioAttributes.USAGE_VOICE_COMMUNICATION } }
    }
}
