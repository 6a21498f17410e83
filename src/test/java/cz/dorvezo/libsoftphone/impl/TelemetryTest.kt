/*
 * Checks that telemetry reaches a WebSocket the test serves itself on a loopback port, and that
 * tracked events reach a TrackingService registered with SDKServices. The first two tests point a
 * TelemetryInfoProvider at a ServerSocket and accept one client through acceptWebSocket. That
 * helper completes the upgrade handshake, and readTextFrame then decodes each masked text frame.
 * Every socket read runs on Dispatchers.IO under a 20-second timeout, so a client that never
 * connects fails the test instead of hanging it. Each test ends by closing what installInfo holds,
 * then cancelling the scope, then closing the server socket.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.net.Uri
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.observer.TelecomErrorSeverity
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged
import cz.dorvezo.libsoftphone.support.SDKServices
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.CallControlResult
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.tracking.TrackingService
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelemetryTest {
    @Test
    fun propMonEndpointOpensSocketThatRegistersAndPublishesPreferences() = runBlocking {
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        // The scope has a Job of its own, so scope.cancel() at the end stops every collector
        // launched on it without cancelling runBlocking's coroutine.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        // The repository is built over this stream, and each send below carries a list of changed
        // keys with their new values.
        val keys = MutableStream<ArrayList<PreferenceKeyChanged>>()
        val preferences = AndroidPreferencesRepositoryImpl(scope, keys)
        val endpoints = MutableStream<ObserverEvents>()
        val telemetry = TelemetryInfoProvider(RuntimeEnvironment.getApplication(), scope, endpoints)
        // The repository is linked to the provider, and EndpointPrefCollector is started. Both
        // must be in place before the first send, or the endpoint change has nothing to reach the
        // provider through.
        preferences.withTelemetry(telemetry)
        scope.launch { EndpointPrefCollector(preferences, endpoints).collect() }

        keys.send(arrayListOf(PreferenceKeyChanged("propMonEndpoint", "ws://127.0.0.1:${server.localPort}/")))
        withTimeout(20_000) {
            withContext(Dispatchers.IO) {
                server.acceptWebSocket { input ->
                    val register = input.readTextFrame()
                    // The first frame must be the register message carrying version 1.0. The
                    // second must be a preferences snapshot that already holds the endpoint key
                    // set above.
                    assertTrue(register, register.contains("\"type\":\"register\"") && register.contains("\"version\":\"1.0\""))
                    val snapshot = input.readTextFrame()
                    assertTrue(snapshot, snapshot.contains("\"topic\":\"preferences\"") && snapshot.contains("propMonEndpoint"))

                    // This is sent only after the snapshot has been read, so the next frame has to
                    // be a separate change carrying sipPort = 5062.
                    keys.send(arrayListOf(PreferenceKeyChanged("sipPort", "5062")))
                    val change = input.readTextFrame()
                    assertTrue(change, change.contains("\"topic\":\"preferences\"") && change.contains("\"sipPort\":\"5062\""))
                }
            }
        }
        telemetry.installInfo.value?.close()
        scope.cancel()
        server.close()
    }

    @Test
    fun callRepositoryPublishesItsCallsAndGroups() = runBlocking {
        val server = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val endpoints = MutableStream<ObserverEvents>()
        val telemetry = TelemetryInfoProvider(RuntimeEnvironment.getApplication(), scope, endpoints)
        val repository = CallRepositoryImpl(scope, MutableStream()).withTelemetry(telemetry)
        // Three ringing incoming calls on account a1, numbered tel:0, tel:1 and tel:2. They reach
        // the repository only when assigned to _calls below.
        val calls = List(3) {
            CallImpl(
                scope, CallObjectId.createRandom(), CallDirection.Incoming, "a1", Uri.parse("tel:$it"),
                MutableStateFlow(Call.State.Ringing), MutableSharedFlow(), MutableStateFlow(null),
                MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
            )
        }

        // Here the endpoint goes to the provider directly as an Enable event, with no preferences
        // repository in between.
        endpoints.send(Enable("ws://127.0.0.1:${server.localPort}/"))
        // The register message, then one snapshot of each list.
        val frames = withTimeout(20_000) {
            withContext(Dispatchers.IO) {
                server.acceptWebSocket { input ->
                    List(3) { input.readTextFrame() }.also {
                        // Lists of calls coming and going keep collectors for the listed calls
                        // alone, not for every list.
                        val jobs = telemetry.installInfo.value!!.coroutineContext.job
                        val running = jobs.children.count()
                        for (n in 1..3) {
                            repository._calls.value = calls.take(n)
                            delay(200)
                        }
                        assertEquals(running, jobs.children.count())
                    }
                }
            }
        }
        // No frame order is asserted, only that some frame carries each topic.
        assertTrue(frames.toString(), frames.any { it.contains("\"topic\":\"calls\"") })
        assertTrue(frames.toString(), frames.any { it.contains("\"topic\":\"groups\"") })
        telemetry.installInfo.value?.close()
        scope.cancel()
        server.close()
    }

    @Test
    fun trackedTelecomErrorAndRoutingTestReachRegisteredTrackingService() = runBlocking {
        // The channel is unlimited, so trySend inside submit never fails for lack of room and
        // never blocks the caller.
        val received = Channel<TrackingService.Data>(Channel.UNLIMITED)
        SDKServices.init(RuntimeEnvironment.getApplication())
        // The test's TrackingService is registered after init, and the sender is expected to reach
        // it through the ServiceLocator below.
        SDKServices.registerServices { builder ->
            builder.register(TrackingService::class.java) {
                object : TrackingService {
                    override fun submit(data: TrackingService.Data) {
                        received.trySend(data)
                    }

                    /**
                     * Submitted exceptions are ignored, since only events are checked.
                     */
                    override fun submitException(throwable: Throwable) = Unit
                }
            }
        }
        val scope = CoroutineScope(Job())
        val tracking = TrackingEventSender(scope, ServiceLocator(scope))
        tracking.trackEvent(TrackingTelecomError(CallControlResult.Error.OperationTimedOut, TelecomErrorSeverity.Warning))
        tracking.trackEvent(AudioRoutingTestFinishedEvent(false, AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable))

        // The events must arrive in the order they were tracked, so the first receive is the
        // Telecom error and the second is the routing result.
        val data = withTimeout(5_000) { received.receive() }
        assertEquals("TelecomError", data.name)
        // Only the suffix is required, so a detail value that carries a prefix before
        // OperationTimedOut still passes.
        assertTrue(data.toString(), data.details.values.any { it.endsWith("OperationTimedOut") })
        assertTrue(data.toString(), data.details.values.contains("Warning"))
        val routing = withTimeout(5_000) { received.receive() }
        assertEquals("TelecomSystemAudioRoutingTestFinished", routing.name)
        // The boolean passed to the event is expected as the string "false" among the details.
        assertTrue(routing.toString(), routing.details.values.containsAll(listOf("false", "SystemStrategyNotAvailable")))
        scope.cancel()
    }

    // Accepts one client and answers its WebSocket handshake, then hands [read] the input.
    private inline fun <T> ServerSocket.acceptWebSocket(read: (DataInputStream) -> T): T = accept().use { socket ->
        val input = DataInputStream(socket.getInputStream())
        // Reads request lines up to the blank line that ends the headers, then takes the
        // Sec-WebSocket-Key value after its colon. first throws if the client sent no key.
        val key = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
            .first { it.startsWith("Sec-WebSocket-Key:", ignoreCase = true) }.substringAfter(':').trim()
        // The accept value is the Base64 form of the SHA-1 digest of the key followed by the
        // handshake's fixed suffix. A client refuses the upgrade when this value does not match
        // its key.
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()),
        )
        // The 101 response ends with an empty line. Every byte after it is a WebSocket frame.
        socket.getOutputStream().write(
            "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray(),
        )
        // read runs while the socket is still open, and use closes the socket once read returns or
        // throws.
        read(input)
    }

    // Reads one unfragmented client frame (clients always mask) and returns its text.
    private fun DataInputStream.readTextFrame(): String {
        // The first byte, which holds the final flag and the opcode, is read and discarded.
        readUnsignedByte()
        // The low seven bits of the second byte hold the length, and the top bit is the mask flag.
        // The values 126 and 127 mean the real length follows in 2 or 8 bytes.
        val length = when (val len = readUnsignedByte() and 0x7F) {
            126 -> readUnsignedShort()
            127 -> readLong().toInt()
            else -> len
        }
        // Client frames carry a 4-byte mask key before the payload.
        val mask = ByteArray(4).also { readFully(it) }
        val payload = ByteArray(length).also { readFully(it) }
        // Byte i is unmasked with mask[i % 4]. For a 6-byte payload, bytes 4 and 5 reuse mask[0]
        // and mask[1].
        return String(ByteArray(length) { (payload[it].toInt() xor mask[it % 4].toInt()).toByte() })
    }
}
