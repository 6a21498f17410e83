package cz.dorvezo.libsoftphone.audio.voiceunit

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Looper
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.audio.rtp.BridgeControllerMode
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.impl.AudioEndpointRepositoryImpl
import cz.dorvezo.libsoftphone.impl.PrivilegedAcquirer
import cz.dorvezo.libsoftphone.impl.TelecomEventRelay
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.Permission
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.Collections
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceUnitTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    // The engine's end of a send stream: records each event and gives the same answer.
    private class EngineStream<E, R>(private val answer: R) : SendStream<E, R> {
        // Synchronized because the unit adds events from its own coroutines while the test thread
        // reads the list.
        val events: MutableList<E> = Collections.synchronizedList(ArrayList())
        // The same answer is returned for every event, and the event is recorded before send
        // returns.
        override suspend fun send(event: E): R = answer.also { events.add(event) }
        override fun close() {}
    }

    // The app grants each permission it is asked for.
    private class GrantingObserver(private val app: Application) : Observer {
        /**
         * Keeps each requested permission name in request order.
         */
        val requested = Collections.synchronizedList(ArrayList<String>())
        override fun onPermissionRequested(permission: String, callback: PermissionCallback) {
            requested += permission
            // The permission is granted in the shadow application before the callback runs, so a
            // later permission check agrees with the status reported.
            shadowOf(app).grantPermissions(permission)
            callback.onResult(Permission.Status.Granted)
        }
        /**
         * The observer chooses no ringtone and no starting endpoint, and ignores endpoint and
         * telecom notices.
         */
        override suspend fun getRingtone(event: CallEvent): Uri? = null
        override suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint? = null
        override fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>) {}
        override fun onAudioEndpointChanged(endpoint: AudioEndpoint?) {}
        override fun onTelecomError(error: TelecomError) {}
    }

    // Permission requests and the microphone lease hop to the main thread, which is this test's.
    private fun idleUntil(condition: () -> Boolean) {
        // Polls for up to five seconds. On timeout it returns, and the following assertion fails
        // instead of hanging.
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun startVoiceUnit(
        scope: CoroutineScope,
        modes: MutableStream<BridgeControllerMode>,
        playerControl: EngineStream<VoiceUnitJni.PlayerControl, Boolean>,
        observer: GrantingObserver,
    ) {
        // The observer is placed in the relay before the unit is built, so it is already there
        // when the first permission request arrives.
        val relay = TelecomEventRelay(scope, EmptyCoroutineContext, MutableStream())
        relay.observerFlow.value = observer
        // No reference to the unit is kept. It works within scope, which each test cancels at its
        // end.
        VoiceUnit(
            app, scope, PrivilegedAcquirer(instance = PrivilegedManager.getInstance()), relay,
            AudioJni(
                VoiceUnitJni(EngineStream<VoiceUnitJni.AudioRouteChanged, Unit>(Unit), playerControl, modes),
                RtpJni(JniImpl.createSendStream(), JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createSendStream(), JniImpl.createSendStream()),
            ),
            AudioEndpointRepositoryImpl(scope, MutableStream()),
        )
    }

    @Test
    fun recordModeRequestsTheMicrophoneAndStartsTheRecorderUntilIdle() {
        // A SupervisorJob keeps one failing child from cancelling the unit's other coroutines in
        // this scope.
        val scope = CoroutineScope(SupervisorJob())
        val modes = MutableStream<BridgeControllerMode>()
        val playerControl = EngineStream<VoiceUnitJni.PlayerControl, Boolean>(true)
        val observer = GrantingObserver(app)
        startVoiceUnit(scope, modes, playerControl, observer)

        // send suspends, so each mode is delivered from the test thread inside runBlocking.
        runBlocking { modes.send(BridgeControllerMode.Record) }
        idleUntil { playerControl.events.isNotEmpty() }
        // Record needs the microphone: the permission is asked for once, and then the recorder is
        // started.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), observer.requested)
        assertEquals(listOf(VoiceUnitJni.PlayerControl.StartRecorder), playerControl.events)

        runBlocking { modes.send(BridgeControllerMode.Idle) }
        // Idle adds exactly one more command, the recorder stop, making two.
        idleUntil { playerControl.events.size == 2 }
        assertEquals(VoiceUnitJni.PlayerControl.StopRecorder, playerControl.events.last())
        scope.cancel()
    }

    @Test
    fun bridgeModesStartAndStopThePlayerForTheirStreamKind() {
        val scope = CoroutineScope(SupervisorJob())
        val modes = MutableStream<BridgeControllerMode>()
        startVoiceUnit(scope, modes, EngineStream(true), GrantingObserver(app))
        // Clearing the log first means only lines caused by this test's modes are counted.
        ShadowLog.clear()
        val playerLogs = { ShadowLog.getLogs().map { it.msg }.filter { "player" in it } }

        runBlocking { modes.send(BridgeControllerMode.Call) }
        // Call logs one start. Playback logs a stop with the reason Call -> Media and a new start,
        // making three lines. Idle logs the final stop, making four.
        idleUntil { playerLogs().size == 1 }
        runBlocking { modes.send(BridgeControllerMode.Playback) }
        idleUntil { playerLogs().size == 3 }
        runBlocking { modes.send(BridgeControllerMode.Idle) }
        idleUntil { playerLogs().size == 4 }
        assertEquals(
            listOf(
                "Attempting to start player (Call)",
                "Stopping player for reason change (Call -> Media)",
                "Attempting to start player (Media)",
                "Attempting to stop player",
            ),
            playerLogs(),
        )
        scope.cancel()
    }
}
