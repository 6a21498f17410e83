/*
 * Robolectric tests for JniImpl's streams in both directions. In one the app sends and gets the
 * engine's answer; in the other the engine sends an event and gets the receiver's response,
 * including from a receiver that fails. SoftphoneEngine acts as the engine, and the main looper is
 * idled before each assertion so the queued coroutine work has run.
 */
package cz.dorvezo.ali.jni

import android.app.Application
import android.os.Looper
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni
import cz.dorvezo.libsoftphone.contacts.ContactsJni
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJni
import cz.dorvezo.libsoftphone.jni.LibsoftphoneJniBridge
import cz.dorvezo.libsoftphone.observer.ObserverJni
import cz.dorvezo.libsoftphone.preferences.PreferencesJni
import cz.dorvezo.libsoftphone.runtime.RuntimeJni
import cz.dorvezo.libsoftphone.telecom.CallRepositoryJni
import cz.dorvezo.libsoftphone.telecom.TelecomJni
import cz.dorvezo.stubs.SoftphoneEngine
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A plain Application: the test needs only JniImpl and the stand-in, not the app's startup.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JniImplTest {
    // The library loads once per JVM; later calls in the same sandbox return at once. As in the
    // SDK's start, the node tree is registered before the load hands it to the engine.
    @Before
    fun load() {
        // Keeps a tree an earlier test registered instead of replacing it.
        if (LibsoftphoneJniBridge.registered == null) LibsoftphoneJniBridge.registered = nodeTree()
        JniImpl.loadNativeLibrary()
    }

    /**
     * with(JniImpl) binds the stream factories and PreferencesJni(this) to JniImpl; every endpoint
     * gets its own fresh stream.
     */
    private fun nodeTree() = with(JniImpl) {
        LibsoftphoneJni(
            preferences = PreferencesJni(this),
            observer = ObserverJni(observerChanged = createReceiveStream()),
            account = AccountJni(accountChangeEvents = createReceiveStream()),
            audio = AudioJni(
                _voiceUnit = VoiceUnitJni(_audioRouteChanged = createSendStream(), playerControl = createSendStream(), _bridgeControllerModeChanged = createReceiveStream()),
                rtp = RtpJni(createSendStream(), createReceiveStream(), createReceiveStream(), createReceiveStream(), createSendStream(), createSendStream()),
            ),
            telecom = TelecomJni(
                callRepository = CallRepositoryJni(
                    createReceiveStream(), createSendStream(), createSendStream(),
                    createSendStream(), createSendStream(), createSendStream(), createReceiveStream(),
                ),
                telecomStrategyName = createSendStream(),
            ),
            runtime = RuntimeJni(getRuntimeInfo = createReceiveStream()),
            contacts = ContactsJni(createReceiveStream(), createSendStream(), createSendStream()),
        )
    }

    @Test
    fun sendGetsTheEngineAnswer() {
        val stream = JniImpl.createSendStream<String, Int>()
        // The engine answers each message with its length, so "hello" yields 5.
        SoftphoneEngine.attach(stream) { (it as String).length }
        var answer: Int? = null
        // JniImpl serves as the coroutine scope; the send completes only once the main looper
        // runs.
        JniImpl.launch { answer = stream.send("hello") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, answer)
    }

    @Test
    fun engineEventReachesTheReceiverAndItsResponseReturns() {
        val stream = JniImpl.createReceiveStream<String, String>()
        // Registers the receiver in JniImpl's scope; "ring" comes back as "RING".
        stream.receiveIn(JniImpl) { it.uppercase() }
        val response = SoftphoneEngine.send(stream, "ring")
        shadowOf(Looper.getMainLooper()).idle()
        // getNow(null) would give null had the idle not let the receiver run.
        assertEquals("RING", response.getNow(null))
    }

    @Test
    fun aFailedEventIsAnsweredWithItsErrorThoughTheStreamClosesBehindIt() {
        val stream = JniImpl.createReceiveStream<String, String>()
        // The receiver throws IllegalStateException with the message "busy".
        stream.receiveIn(JniImpl) { error("busy") }
        val response = SoftphoneEngine.send(stream, "ring")
        // Closing before the looper runs checks that a reply already owed is still delivered.
        stream.close()
        shadowOf(Looper.getMainLooper()).idle()
        // getNow throws a wrapper around the receiver's exception, so the message is read from its
        // cause.
        assertEquals("busy", runCatching { response.getNow(null) }.exceptionOrNull()?.cause?.message)
    }
}
