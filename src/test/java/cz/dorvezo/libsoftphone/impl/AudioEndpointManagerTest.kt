/*
 * Tests two routing back ends under Robolectric's `AudioManager` shadow. `AudioEndpointManager`
 * lists a Bluetooth SCO output, drops it when it is unplugged, and moves between speaker and
 * receiver through the speakerphone flag. The service built by `AudioRouteFactory` lists
 * communication devices, follows a wired headset being plugged in and out, and moves
 * `AudioManager`'s communication device to the speaker and off it again. Both tests wait on
 * endpoint flows, because the lists are rebuilt in coroutines on the test's scope.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.AudioPort
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioEndpointManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(AudioManager::class.java)!!

    /**
     * A set, so order and duplicate types in the endpoint list do not matter to the checks.
     */
    private fun types(list: List<AudioEndpoint>) = list.map { it.type }.toSet()

    // The builder gives every device id 0 and no role; endpoints are told apart by id, sinks by role.
    private fun device(type: Int, id: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        // Depends on the framework's field names `mPort`, `mHandle`, `mId` and `mRole`; if any
        // changes, these lookups fail.
        val port = ReflectionHelpers.getField<Any>(it, "mPort")
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", id)
        ReflectionHelpers.setField(port, "mRole", AudioPort.ROLE_SINK)
    }

    @Test
    fun endpointsFollowBluetoothAndSwitchToSpeakerAndBack() = runBlocking {
        val scope = CoroutineScope(Job())
        val bluetooth = device(AudioDeviceInfo.TYPE_BLUETOOTH_SCO, 4)
        // Makes Bluetooth SCO count as available outside a call, so the manager may offer it now.
        shadowOf(audioManager).setIsBluetoothScoAvailableOffCall(true)
        // Added without notifying listeners, so the manager must find it when it first reads the
        // devices, which is why the manager is built afterwards.
        shadowOf(audioManager).addOutputDevice(bluetooth, false)
        val manager = AudioEndpointManager(app, scope, audioManager, WatchEndpointFilter(app))

        withTimeout(5_000) {
            manager.availableAudioEndpoints.first { AudioEndpoint.Type.Bluetooth in types(it) }
            // This removal notifies registered callbacks, and that is what the manager reacts to.
            shadowOf(audioManager).removeOutputDevice(bluetooth, true)
            val unplugged = manager.availableAudioEndpoints.first { AudioEndpoint.Type.Bluetooth !in types(it) }
            // With Bluetooth gone, only the built-in receiver and speaker remain.
            assertEquals(setOf(AudioEndpoint.Type.Receiver, AudioEndpoint.Type.Speaker), types(unplugged))

            // The checks run right after each switch returns, so the speakerphone flag and
            // `currentAudioEndpoint` must already be updated by then.
            manager.switchAudioEndpoint(manager.speakerEndpoint)
            assertTrue(audioManager.isSpeakerphoneOn)
            assertEquals(AudioEndpoint.Type.Speaker, manager.currentAudioEndpoint.value?.type)
            manager.switchAudioEndpoint(manager.receiverEndpoint)
            assertFalse(audioManager.isSpeakerphoneOn)
            assertEquals(AudioEndpoint.Type.Receiver, manager.currentAudioEndpoint.value?.type)
        }
        scope.cancel()
    }


    @Test
    fun communicationDevicesFollowWiredHeadsetAndSwitchToSpeakerAndBack() = runBlocking {
        // One thread runs the controller's coroutines in the order they start, so the first device
        // event its listener sends is taken before the first sinks are listed, not over the speaker
        // selected below. Robolectric reports no later communication-device change by itself.
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        // All of the service's coroutines share the one-thread dispatcher created above.
        val scope = CoroutineScope(Job() + dispatcher)
        val shadow = shadowOf(audioManager)
        val earpiece = device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 1)
        val speaker = device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)
        val headset = device(AudioDeviceInfo.TYPE_WIRED_HEADSET, 3)
        // Earpiece and speaker give the two endpoints the first wait below expects.
        shadow.setAvailableCommunicationDevices(listOf(earpiece, speaker))
        // The service is driven by the communication-device list set up above.
        val service = AudioRouteFactory.create(app, scope, audioManager, WatchEndpointFilter(app))

        withTimeout(5_000) {
            service.availableAudioEndpoints.first { it.size == 2 }
            // The headset goes into both the communication-device list and the output devices;
            // only the output add notifies listeners.
            shadow.addAvailableCommunicationDevice(headset, false)
            shadow.addOutputDevice(headset, true)
            service.availableAudioEndpoints.first { AudioEndpoint.Type.Headset in types(it) }
            // It is removed from both lists the same way it was added.
            shadow.removeAvailableCommunicationDevice(headset, false)
            shadow.removeOutputDevice(headset, true)
            service.availableAudioEndpoints.first { AudioEndpoint.Type.Headset !in types(it) }

            // Taken from the list as it stands once the headset has gone.
            val speakerEndpoint = service.availableAudioEndpoints.value.first { it.type == AudioEndpoint.Type.Speaker }
            // Setting `currentAudioEndpoint` is how the service is asked to route. The loop waits
            // until `AudioManager` reports the speaker as the communication device.
            service.currentAudioEndpoint.value = speakerEndpoint
            while (audioManager.communicationDevice != speaker) delay(10)
            // Null asks for no chosen endpoint, and the communication device must then move off
            // the speaker.
            service.currentAudioEndpoint.value = null
            while (audioManager.communicationDevice == speaker) delay(10)
        }
        scope.cancel()
        // Closing the dispatcher ends its executor thread after the scope's work is cancelled.
        dispatcher.close()
    }
}
