package cz.dorvezo.libsoftphone.impl

import android.os.OutcomeReceiver
import android.os.ParcelUuid
import android.os.ResultReceiver
import android.telecom.CallAttributes
import android.telecom.CallControl
import android.telecom.CallControlCallback
import android.telecom.CallEndpoint
import android.telecom.CallEventCallback
import android.telecom.CallException
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import com.android.internal.telecom.ICallControl
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.stubs.SoftphoneEngine
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowTelecomManager
import poc.bunnings.com.android.App
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

// The SDK as the app starts it, on the stand-in engine; with the System strategy stored, an engine
// call is reported to Android's Telecom (played by PlatformTelecom) through core-telecom.
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, shadows = [PlatformTelecom::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class TelecomSystemStrategyTest {
    @Test
    fun engineCallIsReportedToTheSystemTelecomAndFollowsItsCallControl() {
        val (app, sdk) = startWithStoredStrategy(TelecomStrategyKind.System)
        val platform = Shadow.extract<PlatformTelecom>(app.getSystemService(TelecomManager::class.java))

        // Ringing in the engine, the call is added to Telecom as incoming; answered, held and ended
        // in the engine, it is answered, set inactive and disconnected in Telecom.
        val first = sdk.ringInEngine("c1")
        val added = await { platform.calls.getOrNull(0) }
        check(added.attributes.direction == CallAttributes.DIRECTION_INCOMING)
        await { sdk.callStateMachine.reportedCalls.value.singleOrNull() }
        sdk.engineCall(CallChangeEvent.CallStateChanged(first, Call.State.IncomingAnswered))
        sdk.engineCall(CallChangeEvent.CallStateChanged(first, Call.State.Established))
        await { added.requests.takeIf { it == listOf("answer") } }
        sdk.engineCall(CallChangeEvent.CallHoldStateChanged(first, Call.HoldStates(Call.HoldState.Held, Call.HoldState.Active)))
        await { added.requests.takeIf { it == listOf("answer", "setInactive") } }
        sdk.engineCall(CallChangeEvent.CallStateChanged(first, Call.State.Terminated))
        await { added.requests.takeIf { it == listOf("answer", "setInactive", "disconnect") } }

        // Answered and hung up through Telecom's call control, the next call is answered and hung
        // up in the engine.
        val second = sdk.ringInEngine("c2")
        val next = await { platform.calls.getOrNull(1) }
        next.callback.onAnswer(VideoProfile.STATE_AUDIO_ONLY) {}
        await { SoftphoneEngine.callControlEvents.takeIf { CallControlEvent.AnswerCall(second, CallType.Audio) in it } }
        next.callback.onDisconnect(DisconnectCause(DisconnectCause.LOCAL)) {}
        await { SoftphoneEngine.callControlEvents.takeIf { CallControlEvent.HangupCall(second) in it } }
    }
}

/**
 * Android's Telecom for the System strategy: a call core-telecom adds gets a CallControl that
 * records each request and accepts it, or fails it when it is [refused]; the test acts as Telecom
 * through the call's callback.
 */
@Implements(TelecomManager::class)
class PlatformTelecom : ShadowTelecomManager() {
    class AddedCall(val attributes: CallAttributes, val callback: CallControlCallback) {
        val requests: MutableList<String> = CopyOnWriteArrayList()
    }

    val calls: MutableList<AddedCall> = CopyOnWriteArrayList()
    val refused: MutableSet<String> = CopyOnWriteArraySet()

    @Implementation
    fun addCall(
        attributes: CallAttributes,
        executor: Executor,
        receiver: OutcomeReceiver<CallControl, CallException>,
        callback: CallControlCallback,
        events: CallEventCallback,
    ) {
        val call = AddedCall(attributes, callback)
        val control = object : ICallControl.Default() {
            fun accept(request: String, result: ResultReceiver) {
                call.requests += request
                result.send(if (request in refused) 1 else 0, null)
            }
            override fun answer(videoState: Int, callId: String, result: ResultReceiver) = accept("answer", result)
            override fun setActive(callId: String, result: ResultReceiver) = accept("setActive", result)
            override fun setInactive(callId: String, result: ResultReceiver) = accept("setInactive", result)
            override fun disconnect(callId: String, cause: DisconnectCause, result: ResultReceiver) = accept("disconnect", result)
        }
        calls += call
        // Telecom then reports the call's audio route: the earpiece, unmuted.
        val earpiece = CallEndpoint("Earpiece", CallEndpoint.TYPE_EARPIECE, ParcelUuid(UUID.randomUUID()))
        executor.execute {
            receiver.onResult(CallControl(UUID.randomUUID().toString(), control))
            events.onAvailableCallEndpointsChanged(listOf(earpiece))
            events.onCallEndpointChanged(earpiece)
            events.onMuteStateChanged(false)
        }
    }
}
