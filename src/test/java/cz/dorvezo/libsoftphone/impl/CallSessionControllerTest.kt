package cz.dorvezo.libsoftphone.impl

import android.net.Uri
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallControlScope.CallControlEvent
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallType
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallSessionControllerTest {
    // Telecom routes an answered audio call to the speaker on its own; the session's speaker
    // workaround switches it back to the receiver it started on.
    @Test
    fun spuriousSpeakerAfterAnsweringIsRevertedToTheReceiver() = runBlocking {
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val app = RuntimeEnvironment.getApplication()
        val reporter = TelecomErrorReporter(
            scope, TrackingEventSender(scope, ServiceLocator(scope)),
            TelecomEventRelay(scope, Dispatchers.Default, MutableStream()), MutableStream(),
        )
        val telecom = MutableStream<CallControlInput>()
        val controlEvents = object : SendStream<CallControlEvent, CallControlResult> {
            override suspend fun send(event: CallControlEvent) = CallControlResult.Success
            override fun close() {}
        }
        val attributes = TelecomStrategy.CallAttributes(
            "g1", "Bob", Uri.parse("sip:bob@example.org"), CallDirection.Incoming, CallType.Audio,
            TelecomStrategy.CallCapabilities(true, false, false), false, null,
        )
        val session = CallSessionController(scope.coroutineContext, attributes, telecom, controlEvents, WatchEndpointFilter(app), reporter)
        val receiver = AudioEndpointImpl("1", null, AudioEndpoint.Type.Receiver, false, object : AudioStateListener {})
        val speaker = AudioEndpointImpl("2", null, AudioEndpoint.Type.Speaker, false, object : AudioStateListener {})

        telecom.send(AvailableAudioEndpointsChangedEvent(listOf(receiver, speaker)))
        telecom.send(AudioEndpointChangedEvent(receiver))
        // Lets the workaround take the receiver as the initial endpoint (it waits 5 s for the speaker).
        delay(1_000)
        telecom.send(AudioEndpointChangedEvent(speaker))

        // From the speaker back to the receiver; without the workaround the pair stays (receiver, speaker).
        withTimeout(10_000) { session.currentEndpointState.first { it == KeyValuePair(speaker, receiver) } }
        session.scope.cancel()
        scope.cancel()
    }
}
