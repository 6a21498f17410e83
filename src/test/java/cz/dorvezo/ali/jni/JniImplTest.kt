package cz.dorvezo.ali.jni

import android.app.Application
import android.os.Looper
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
    // The library loads once per JVM; later calls in the same sandbox return at once.
    @Before
    fun load() = JniImpl.loadNativeLibrary()

    @Test
    fun sendGetsTheEngineAnswer() {
        val stream = JniImpl.createSendStream<String, Int>()
        SoftphoneEngine.attach(stream) { (it as String).length }
        var answer: Int? = null
        JniImpl.launch { answer = stream.send("hello") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, answer)
    }

    @Test
    fun engineEventReachesTheReceiverAndItsResponseReturns() {
        val stream = JniImpl.createReceiveStream<String, String>()
        stream.receiveIn(JniImpl) { it.uppercase() }
        val response = SoftphoneEngine.send(stream, "ring")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("RING", response.getNow(null))
    }
}
