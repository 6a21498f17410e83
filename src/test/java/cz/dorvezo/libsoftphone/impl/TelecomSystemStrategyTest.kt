/*
 * Tests the System strategy against PlatformTelecom, a ShadowTelecomManager whose addCall records
 * each call and hands back a CallControl backed by a recording ICallControl. SystemTelecomTest
 * starts the SDK in @Before and offers engine, ring, end and added. Each test therefore writes
 * engine events and reads what Telecom was asked. The main test walks five scenarios in order on
 * one SDK: an engine-driven answer, hold and end; a Telecom-driven answer and hang-up; two
 * concurrent calls; a group that gets its call late; and a refused addCall. Each stage waits
 * through await, and requests lists are compared as exact sequences where order matters.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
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
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.event.GroupObjectId
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallChangeEvent
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.stubs.CrashReportingStandIn
import cz.dorvezo.stubs.SoftphoneEngine
import org.junit.Before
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
class TelecomSystemStrategyTest : SystemTelecomTest() {
    @Test
    fun engineCallIsReportedToTheSystemTelecomAndFollowsItsCallControl() {
        // Ringing in the engine, the call is added to Telecom as incoming; answered, held and ended
        // in the engine, it is answered, set inactive and disconnected in Telecom.
        val first = ring("c1")
        val added = added("c1")
        // The direction comes from the CallAdded that ring sends, which is always Incoming.
        check(added.attributes.direction == CallAttributes.DIRECTION_INCOMING)
        await { sdk.callStateMachine.reportedCalls.value.singleOrNull() }
        engine(CallChangeEvent.CallStateChanged(first, Call.State.IncomingAnswered))
        engine(CallChangeEvent.CallStateChanged(first, Call.State.Established))
        // Exact equality means nothing else, setActive for example, was requested when the call
        // was answered.
        await { added.requests.takeIf { it == listOf("answer") } }
        // This hold state change must reach Telecom as setInactive, the next request in the
        // recorded list.
        engine(CallChangeEvent.CallHoldStateChanged(first, Call.HoldStates(Call.HoldState.Held, Call.HoldState.Active)))
        await { added.requests.takeIf { it == listOf("answer", "setInactive") } }
        engine(CallChangeEvent.CallStateChanged(first, Call.State.Terminated))
        await { added.requests.takeIf { it == listOf("answer", "setInactive", "disconnect") } }

        // Answered and hung up through Telecom's call control, the next call is answered and hung
        // up in the engine; the engine ending it closes Telecom's copy too.
        val second = ring("c2")
        val next = added("c2")
        // Acting as Telecom, the test answers through the callback, and the SDK must turn this
        // into the engine's AnswerCall with the Audio type.
        next.callback.onAnswer(VideoProfile.STATE_AUDIO_ONLY) {}
        await { SoftphoneEngine.callControlEvents.takeIf { CallControlEvent.AnswerCall(second, CallType.Audio) in it } }
        // A LOCAL disconnect from Telecom becomes HangupCall in the engine; Telecom's copy is
        // disconnected only once the engine ends the call with end.
        next.callback.onDisconnect(DisconnectCause(DisconnectCause.LOCAL)) {}
        await { SoftphoneEngine.callControlEvents.takeIf { CallControlEvent.HangupCall(second) in it } }
        end("c2")
        await { next.requests.takeIf { "disconnect" in it } }

        // Later calls reach Telecom, two at once; one ended with its group removed right after is
        // disconnected in Telecom.
        ring("c3")
        ring("c4")
        // Both calls are looked up only after both have rung, c4 first, so the test does not
        // depend on which of them reaches Telecom first.
        added("c4")
        val third = added("c3")
        end("c3")
        await { third.requests.takeIf { "disconnect" in it } }

        // A group the engine gives its call only a while after creating it reaches Telecom with
        // that call's address and direction.
        val late = CallObjectId.createFrom("c6")
        engine(CallChangeEvent.CallAdded(late, CallDirection.Incoming, "a1", "sip:c6@example.org"))
        engine(CallChangeEvent.GroupCreated(GroupObjectId.createFrom("gc6")))
        await { sdk.callRepository.groups.value.firstOrNull { it.id == "gc6" } }
        // The sleep leaves group gc6 without any call for a while before GroupGotNewCall arrives,
        // which is the case the check below covers.
        Thread.sleep(300)
        engine(CallChangeEvent.GroupGotNewCall(GroupObjectId.createFrom("gc6"), late))
        engine(CallChangeEvent.CallStateChanged(late, Call.State.IncomingRinging))
        check(added("c6").attributes.direction == CallAttributes.DIRECTION_INCOMING)

        // A call Telecom refuses is reported as a Telecom error, and the app goes on.
        platform.refusal = CallException("refused", CallException.CODE_CALL_NOT_PERMITTED_AT_PRESENT_TIME)
        ring("c5")
        // The test waits for a TelecomError event with "Error" among its detail values; reaching
        // it shows the SDK went on after the refusal.
        await { CrashReportingStandIn.events.firstOrNull { it.name == "TelecomError" && "Error" in it.details.values } }
    }
}

/**
 * Starts the app with its SDK and the System strategy stored, Android's Telecom played by
 * [PlatformTelecom]; the test injects the engine's calls.
 */
abstract class SystemTelecomTest {
    /**
     * These three are set by startWithSystemStrategy before each test; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var app: Application
    internal lateinit var sdk: LibsoftphoneImpl
    internal lateinit var platform: PlatformTelecom

    @Before
    fun startWithSystemStrategy() {
        startWithStoredStrategy(TelecomStrategyKind.System).let { (app, sdk) -> this.app = app; this.sdk = sdk }
        // The shadow is extracted from the app's own TelecomManager, so the test reads the same
        // PlatformTelecom instance the SDK adds calls to.
        platform = Shadow.extract(app.getSystemService(TelecomManager::class.java))
    }

    internal fun engine(event: CallChangeEvent) = sdk.engineCall(event)

    internal fun ring(id: String) = sdk.ringInEngine(id)

    /** Ends the engine's call [id] and removes its group right after. */
    internal fun end(id: String) {
        engine(CallChangeEvent.CallStateChanged(CallObjectId.createFrom(id), Call.State.Terminated))
        // The group id follows ringInEngine's "g" + id naming, so this matches only calls started
        // with ring.
        engine(CallChangeEvent.GroupRemoved(GroupObjectId.createFrom("g$id")))
    }

    /** The call Telecom was given for the engine's call [id] (its address takes the tel: scheme). */
    internal fun added(id: String) = await { platform.calls.firstOrNull { it.attributes.address.schemeSpecificPart == "$id@example.org" } }
}

/**
 * Android's Telecom for the System strategy: a call core-telecom adds gets a CallControl that
 * records each request and accepts it, or fails it when it is [refused]; the test acts as Telecom
 * through the call's callback.
 */
@Implements(TelecomManager::class)
class PlatformTelecom : ShadowTelecomManager() {
    /**
     * Keeps the attributes and both callbacks core-telecom passed in, so a test can act as Telecom
     * for this call.
     */
    class AddedCall(val attributes: CallAttributes, val callback: CallControlCallback, val events: CallEventCallback) {
        /**
         * Names of the CallControl requests in arrival order; copy-on-write because the tests poll
         * it while requests are appended.
         */
        val requests: MutableList<String> = CopyOnWriteArrayList()
    }

    val calls: MutableList<AddedCall> = CopyOnWriteArrayList()
    /**
     * Request names listed here get result code 1 instead of 0.
     */
    val refused: MutableSet<String> = CopyOnWriteArraySet()
    /**
     * Each endpoint gets a random UUID, fixed for the life of this shadow instance.
     */
    val earpiece = CallEndpoint("Earpiece", CallEndpoint.TYPE_EARPIECE, ParcelUuid(UUID.randomUUID()))
    val speaker = CallEndpoint("Speaker", CallEndpoint.TYPE_SPEAKER, ParcelUuid(UUID.randomUUID()))

    /** The audio endpoints Telecom offers a call; it starts on the first. */
    @Volatile var endpoints = listOf(earpiece)

    /** Once set, Telecom refuses each call with it. */
    @Volatile var refusal: CallException? = null

    @Implementation
    fun addCall(
        attributes: CallAttributes,
        executor: Executor,
        receiver: OutcomeReceiver<CallControl, CallException>,
        callback: CallControlCallback,
        events: CallEventCallback,
    ) {
        // A refused call is never added to calls; the error is delivered through the caller's
        // executor.
        refusal?.let { return executor.execute { receiver.onError(it) } }
        val call = AddedCall(attributes, callback, events)
        val control = object : ICallControl.Default() {
            fun accept(request: String, result: ResultReceiver) {
                call.requests += request
                // The request is recorded before its result is sent, so names listed in refused
                // appear in requests too.
                result.send(if (request in refused) 1 else 0, null)
            }
            override fun answer(videoState: Int, callId: String, result: ResultReceiver) = accept("answer", result)
            override fun setActive(callId: String, result: ResultReceiver) = accept("setActive", result)
            override fun setInactive(callId: String, result: ResultReceiver) = accept("setInactive", result)
            override fun disconnect(callId: String, cause: DisconnectCause, result: ResultReceiver) = accept("disconnect", result)
            // The endpoint change is accepted at once and then reported back through the call's
            // events as the current endpoint.
            override fun requestCallEndpointChange(endpoint: CallEndpoint, result: ResultReceiver) {
                result.send(0, null)
                executor.execute { events.onCallEndpointChanged(endpoint) }
            }
        }
        // The call is listed before the executor runs, so added() can find it even before
        // core-telecom holds its CallControl.
        calls += call
        // Telecom then reports the call's audio route: its endpoints, the first current, unmuted.
        executor.execute {
            // Each CallControl gets a fresh random id, and onResult comes first in the same
            // runnable, so the control exists before the endpoint and mute reports arrive.
            receiver.onResult(CallControl(UUID.randomUUID().toString(), control))
            events.onAvailableCallEndpointsChanged(endpoints)
            // first() needs a non-empty endpoints list; the default of earpiece alone meets this.
            events.onCallEndpointChanged(endpoints.first())
            events.onMuteStateChanged(false)
        }
    }
}
