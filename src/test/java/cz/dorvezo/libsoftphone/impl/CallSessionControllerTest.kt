/*
 * Builds a `CallSessionController` with `FakeTelecom` on Telecom's side. `FakeTelecom` records
 * each control event the session forwards and answers every endpoint request by sending the
 * requested endpoint back as the current one. Tests push Telecom's reports into `remote` and send
 * control events through `session.callControlEvents`. They check that events are gated by call
 * state, that an upgrade to video moves the audio to the speaker, that an unlisted synthetic
 * Bluetooth endpoint is replaced, and that a spurious speaker switch is undone.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.net.Uri
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointImpl.BackingObject.BackingMock
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import java.util.Collections
import java.util.concurrent.Executors
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A call's session as AddCallHandler builds it, with Telecom's side played by [FakeTelecom].
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallSessionControllerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One thread runs all of the session's coroutines, so they run one at a time.
     */
    private val scope = CoroutineScope(SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    /**
     * What Telecom reports to the session: endpoint lists and endpoint changes.
     */
    private val remote = MutableStream<CallControlInput>()
    /**
     * Shares `remote` with the session, so an endpoint change the session asks for comes back to
     * it as a report.
     */
    private val telecom = FakeTelecom(remote)

    /**
     * A plain, non-synthetic endpoint whose name is its type's name.
     */
    private fun endpoint(type: AudioEndpoint.Type) =
        AudioEndpointImpl(type.name, null, type, false, BackingMock(type.name, null, type, false))

    // Records what the session sends on and, like Telecom, reports the endpoint it was asked for.
    private class FakeTelecom(val remote: MutableStream<CallControlInput>) : SendStream<CallControlEvent, CallControlResult> {
        val sent: MutableList<CallControlEvent> = Collections.synchronizedList(ArrayList())
        override suspend fun send(event: CallControlEvent): CallControlResult {
            sent += event
            // Answering the request with a change event is what lets the tests below see the
            // endpoint become current.
            if (event is CallControlEvent.RequestEndpointChange) remote.send(AudioEndpointChangedEvent(event.endpoint))
            return CallControlResult.Success
        }
        override fun close() {}
    }

    /**
     * Each call builds a new session on the shared `scope`, with the given direction.
     */
    private fun session(direction: CallDirection): CallSessionController {
        val reporter = TelecomErrorReporter(
            scope, TrackingEventSender(scope, ServiceLocator(scope)),
            TelecomEventRelay(scope, EmptyCoroutineContext, MutableStream()), MutableStream<String>(),
        )
        val attributes = TelecomStrategy.CallAttributes(
            "group", "Test", Uri.parse("tel:1"), direction, CallType.Audio,
            TelecomStrategy.CallCapabilities(true, false, false), false, null,
        )
        // The session gets the test scope's context, so cancelling `scope` ends the session too.
        return CallSessionController(scope.coroutineContext, attributes, remote, telecom, WatchEndpointFilter(app), reporter)
    }

    @Test
    fun controlEventsReachTelecomOnlyWhenTheCallStateAllowsThem() = runBlocking {
        // An incoming call starts out ringing.
        val session = session(CallDirection.Incoming)
        // A ringing call cannot be set active; it is refused before Telecom sees it.
        assertEquals(CallControlResult.Error.Unknown, session.callControlEvents.send(CallControlEvent.SetActive))
        // `Answer` is allowed while ringing, is forwarded, and makes the call active.
        assertEquals(CallControlResult.Success, session.callControlEvents.send(CallControlEvent.Answer(CallType.Audio)))
        assertEquals(TelecomCallState.Active, session.callState.value)
        // Only `Answer` reached Telecom; the refused `SetActive` was never sent.
        assertEquals(listOf<CallControlEvent>(CallControlEvent.Answer(CallType.Audio)), telecom.sent.toList())
        scope.cancel()
        // The call's end cancels the session's own jobs too.
        assertTrue(session.scope.coroutineContext.job.isCancelled)
    }

    @Test
    fun videoUpgradeAsksTelecomToMoveFromTheReceiverToTheSpeaker() = runBlocking {
        // An outgoing call, for which `SetActive` is accepted.
        val session = session(CallDirection.Outgoing)
        val receiver = endpoint(AudioEndpoint.Type.Receiver)
        val speaker = endpoint(AudioEndpoint.Type.Speaker)
        remote.send(AvailableAudioEndpointsChangedEvent(listOf(receiver, speaker)))
        remote.send(AudioEndpointChangedEvent(receiver))
        // Waits until the session has taken up the receiver from the report, before the call goes
        // active.
        withTimeout(5_000) { session.currentAudioEndpoint.first { it == receiver } }

        session.callControlEvents.send(CallControlEvent.SetActive).let { assertEquals(CallControlResult.Success, it) }
        session.callControlEvents.send(CallControlEvent.CallTypeChange(CallType.Video))
        // The speaker becomes current only because `FakeTelecom` answers the request with a change
        // event.
        withTimeout(5_000) { session.currentAudioEndpoint.first { it == speaker } }
        assertEquals(CallControlEvent.RequestEndpointChange(speaker), telecom.sent.last())
        scope.cancel()
    }

    // Telecom reports a synthetic Bluetooth endpoint it doesn't list while a real one is listed;
    // once that has held for two seconds the session moves the call to the receiver.
    @Test
    fun unlistedSyntheticBluetoothEndpointIsReplacedByTheReceiver() = runBlocking {
        val session = session(CallDirection.Outgoing)
        val receiver = endpoint(AudioEndpoint.Type.Receiver)
        val type = AudioEndpoint.Type.Bluetooth
        // The same `Bluetooth` type as the listed endpoint, but with its own name and the
        // synthetic flag, so it is not the listed one.
        val synthetic = AudioEndpointImpl("synthetic", null, type, true, BackingMock("synthetic", null, type, true))
        remote.send(AvailableAudioEndpointsChangedEvent(listOf(receiver, endpoint(type))))
        remote.send(AudioEndpointChangedEvent(synthetic))

        // Allows well over the two seconds the synthetic endpoint must stay current before the
        // session acts.
        withTimeout(10_000) { session.currentAudioEndpoint.first { it == receiver } }
        assertEquals(CallControlEvent.RequestEndpointChange(receiver), telecom.sent.last())
        scope.cancel()
    }

    // Telecom routes an answered audio call to the speaker on its own; the session's speaker
    // workaround switches it back to the receiver it started on.
    @Test
    fun spuriousSpeakerAfterAnsweringIsRevertedToTheReceiver() = runBlocking {
        // Incoming, so the speaker workaround for answered audio calls applies.
        val session = session(CallDirection.Incoming)
        val receiver = endpoint(AudioEndpoint.Type.Receiver)
        val speaker = endpoint(AudioEndpoint.Type.Speaker)

        remote.send(AvailableAudioEndpointsChangedEvent(listOf(receiver, speaker)))
        remote.send(AudioEndpointChangedEvent(receiver))
        // Lets the workaround take the receiver as the initial endpoint (it waits 5 s for the speaker).
        delay(1_000)
        remote.send(AudioEndpointChangedEvent(speaker))

        // From the speaker back to the receiver; without the workaround the pair stays (receiver, speaker).
        withTimeout(10_000) { session.currentEndpointState.first { it == KeyValuePair(speaker, receiver) } }
        session.scope.cancel()
        scope.cancel()
    }
}
