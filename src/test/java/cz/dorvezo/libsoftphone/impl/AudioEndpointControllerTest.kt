/*
 * Connects `AudioEndpointRepositoryImpl`, which reads a raw event stream, to
 * `AudioEndpointController`, which reports through `TelecomEventRelay` to the app's `Observer`.
 * The test sends an endpoint list and then a current endpoint on the stream. It idles the main
 * looper until the observer has heard both, then checks the last values it recorded.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.net.Uri
import android.os.Looper
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.observer.TelecomError
import cz.dorvezo.libsoftphone.permission.PermissionCallback
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import cz.dorvezo.libsoftphone.telecom.AudioEndpointImpl.BackingObject.BackingLegacyType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioEndpointControllerTest {
    /**
     * Records every endpoint list and current endpoint it is told about; the other callbacks do
     * nothing or return null.
     */
    private class EndpointObserver : Observer {
        /**
         * Synchronized because the callbacks may run on another thread than the test that reads
         * these lists.
         */
        val lists: MutableList<List<AudioEndpoint>> = Collections.synchronizedList(ArrayList())
        val current: MutableList<AudioEndpoint?> = Collections.synchronizedList(ArrayList())
        override fun onAudioAvailableAudioEndpointsChanged(endpoints: List<AudioEndpoint>) { lists += endpoints }
        override fun onAudioEndpointChanged(endpoint: AudioEndpoint?) { current += endpoint }
        override fun onPermissionRequested(permission: String, callback: PermissionCallback) {}
        override suspend fun getRingtone(event: CallEvent): Uri? = null
        override suspend fun getStartingAudioEndpoint(event: CallEvent, endpoints: List<AudioEndpoint>): AudioEndpoint? = null
        override fun onTelecomError(error: TelecomError) {}
    }

    @Test
    fun callEndpointChangesReachTheAppObserver() {
        // With `SupervisorJob`, one failing child coroutine does not cancel the others.
        val scope = CoroutineScope(SupervisorJob())
        val events = MutableStream<Any>()
        val relay = TelecomEventRelay(scope, EmptyCoroutineContext, MutableStream())
        val observer = EndpointObserver()
        // Setting the relay's observer flow is what makes this observer the one that receives the
        // callbacks.
        relay.observerFlow.value = observer
        // The test keeps no reference to the controller; its work runs in coroutines on `scope`.
        AudioEndpointController(scope, AudioEndpointRepositoryImpl(scope, events), relay)
        // One endpoint per `LegacyAudioType`, with the type looked up by the same name. `valueOf`
        // throws if a legacy type has no `AudioEndpoint.Type` of that name.
        val endpoints = LegacyAudioType.values().map {
            AudioEndpointImpl(it.name, null, AudioEndpoint.Type.valueOf(it.name), false, BackingLegacyType(it))
        }

        // `send` suspends, so the sends run inside `runBlocking`.
        runBlocking {
            events.send(AvailableAudioEndpointsChanged(endpoints))
            events.send(AudioEndpointEvent(endpoints[1]))
        }
        // Polls for up to five seconds, running whatever was posted to the main looper each round.
        // A timeout is not thrown here; it shows up as a failed assertion below.
        val end = System.currentTimeMillis() + 5_000
        while (observer.current.lastOrNull() != endpoints[1] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The last list reported must be the full list that was sent, in the same order.
        assertEquals(endpoints, observer.lists.last())
        assertEquals(endpoints[1], observer.current.last())
        scope.cancel()
    }
}
