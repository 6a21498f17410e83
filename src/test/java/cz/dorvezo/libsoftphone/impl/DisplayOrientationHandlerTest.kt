/*
 * Turns on `speakerOnDisplayDown` through the preference event stream and tracks an established
 * call and a ringing call in `ReportedCallStore`. It then feeds accelerometer readings showing the
 * phone turning face down. `DisplayOrientationHandler` must then send `SwitchReceiverToSpeaker` on
 * its call-manager stream and ask to ignore only the ringing call. The main looper is idled past
 * the handler's delay before the results are read.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.config.serialize
import cz.dorvezo.libsoftphone.data.Call
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.preferences.PreferenceKeyChanged
import cz.dorvezo.libsoftphone.preferences.PreferenceKeys
import cz.dorvezo.libsoftphone.telecom.CallDirection
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DisplayOrientationHandlerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Records every control event the handler sends, in order.
     */
    private class ControlEvents : SendStream<CallRepositoryJni.CallControlEvent, Unit> {
        val events: MutableList<CallRepositoryJni.CallControlEvent> = Collections.synchronizedList(ArrayList())
        override suspend fun send(event: CallRepositoryJni.CallControlEvent) { events += event }
        override fun close() {}
    }

    /**
     * A call with the given state, with no hold on either side.
     */
    private fun call(scope: CoroutineScope, state: Call.State) = CallImpl(
        scope, CallObjectId.createRandom(), CallDirection.Incoming, "a1", Uri.parse("tel:1"),
        MutableStateFlow(state), MutableSharedFlow(), MutableStateFlow(null),
        MutableStateFlow(Call.HoldStates.createFrom(Call.HoldState.None, Call.HoldState.None)),
    )

    @Test
    fun faceDownDuringACallIgnoresTheRingingCallAndSwitchesToSpeaker() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        // Added to the sensor manager so the handler finds an accelerometer to register with.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        sensors.addSensor(accelerometer)
        val prefEvents = MutableStream<ArrayList<PreferenceKeyChanged>>()
        val preferences = AndroidPreferencesRepositoryImpl(scope, prefEvents)
        // `serialize` could return null, and `!!` makes the test fail there instead.
        prefEvents.send(arrayListOf(PreferenceKeyChanged(PreferenceKeys.speakerOnDisplayDown.name, PreferenceKeys.speakerOnDisplayDown.serialize(true)!!)))
        // Waits until the repository shows the preference as true, so the handler is built with it
        // already enabled.
        withTimeout(5_000) { preferences.getValue(PreferenceKeys.speakerOnDisplayDown).first { it == true } }
        val calls = ReportedCallStore()
        val controlEvents = ControlEvents()
        val callManagerEvents = MutableStream<Any>()
        val handler = DisplayOrientationHandler(
            app, scope, preferences, AudioEndpointRepositoryImpl(scope, MutableStream()), calls, controlEvents, callManagerEvents,
        )
        val ringing = call(scope, Call.State.IncomingRinging)
        // Tracked here one after the other, so both calls are listed before the display turns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { calls.trackCall(call(scope, Call.State.Established)) }
        scope.launch(start = CoroutineStart.UNDISPATCHED) { calls.trackCall(ringing) }
        // Readings sent before the handler registers its listener would be lost.
        withTimeout(5_000) { while (!handler.proximityOrientationSensor.accelerometerRegistered) delay(10) }

        // The first reading is the baseline; turning face down is reported 200 ms later.
        for (z in floatArrayOf(9.8f, -9.8f)) {
            // Gravity of about +9.8 on the z axis means screen up, and -9.8 means screen down.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, z)).build())
        }
        // 250 ms is enough to pass the 200 ms after which the face-down turn is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        val commands = callManagerEvents.iterator()
        // Waits for the first command the handler sends on the call-manager stream.
        withTimeout(5_000) { commands.hasNext() }
        assertEquals(SwitchReceiverToSpeaker.INSTANCE, commands.next())
        // Only the ringing call is ignored; the established call gets no control event.
        assertEquals(listOf(CallRepositoryJni.CallControlEvent.IgnoreCall(ringing.callObjectId)), controlEvents.events)
        scope.cancel()
    }
}
