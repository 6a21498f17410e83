/*
 * Builds a `VoiceUnit` from JNI streams and wraps it in `AudioRoutingControllerImpl` together with
 * a fake strategy controller. The test checks that `testSystemAudioRoutingOnCurrentDevice` passes
 * the strategy's result to its callback, that the strategy runs while `AudioManager` is in
 * communication mode, and that the mode goes back to normal afterwards. A second run is made to
 * hang and is then disposed, and the mode must still return to normal.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.media.AudioManager
import cz.dorvezo.ali.MutableStream
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.libsoftphone.audio.AudioJni
import cz.dorvezo.libsoftphone.audio.rtp.RtpJni
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnit
import cz.dorvezo.libsoftphone.audio.voiceunit.VoiceUnitJni
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import cz.dorvezo.libsoftphone.telecom.AudioRoutingTestResult
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioRoutingControllerImplTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val audioManager = app.getSystemService(AudioManager::class.java)!!

    // The strategy side of the test: notes the audio mode it runs in and fails for want of a system strategy.
    private inner class Strategies : TelecomStrategyController {
        /**
         * -1 means the routing test has not been called yet.
         */
        var modeDuringTest = -1
        /**
         * When set, the routing test suspends until it is cancelled and never returns a result.
         */
        var hang = false
        /**
         * The starting strategy is reported as `System` and never changes.
         */
        override val startingTelecomStrategy: StateFlow<TelecomStrategyKind> = MutableStateFlow(TelecomStrategyKind.System)
        override val currentTelecomStrategy: StateFlow<TelecomStrategyKind?> = MutableStateFlow(null)
        override fun reloadAudioEndpoints() {}
        override suspend fun setStartingTelecomStrategy(kind: TelecomStrategyKind) {}
        override suspend fun switchReportedCallsToCompatibilityAudioRouting() {}
        override suspend fun testSystemAudioRoutingOnCurrentDevice(): AudioRoutingTestResult {
            // Records the audio mode at the moment the controller hands the test to the strategy.
            modeDuringTest = audioManager.mode
            if (hang) awaitCancellation()
            return AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable)
        }
    }

    @Test
    fun routingTestReportsItsResultWhileHoldingTheAudioHardware() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        // The same `RtpJni` goes both into `AudioJni` and into `VolumeAndRingerMonitor` below.
        val rtp = RtpJni(JniImpl.createSendStream(), JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createReceiveStream(), JniImpl.createSendStream(), JniImpl.createSendStream())
        val voiceUnit = VoiceUnit(
            app, scope, PrivilegedAcquirer(instance = PrivilegedManager.getInstance()),
            TelecomEventRelay(scope, EmptyCoroutineContext, MutableStream()),
            AudioJni(
                VoiceUnitJni(JniImpl.createSendStream(), JniImpl.createSendStream(), MutableStream()),
                rtp,
            ),
            AudioEndpointRepositoryImpl(scope, MutableStream()),
        )
        val strategies = Strategies()
        val controller = AudioRoutingControllerImpl(
            scope, MutableStream(), voiceUnit, strategies,
            VolumeAndRingerMonitor(scope, app, AndroidDndUtil(EmptyCoroutineContext), rtp),
        )

        // `complete` only takes the first value, so a callback from the second run cannot change
        // what was already checked.
        val result = CompletableDeferred<AudioRoutingTestResult?>()
        // Reports through a callback rather than by return value; the call returns a handle that
        // the second run disposes.
        controller.testSystemAudioRoutingOnCurrentDevice { result.complete(it) }
        assertEquals(
            AudioRoutingTestResult.Failure(AudioRoutingTestResult.FailureReason.SystemStrategyNotAvailable),
            withTimeout(5_000) { result.await() },
        )
        // The strategy ran while the controller held the audio hardware in communication mode.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, strategies.modeDuringTest)
        // Release may happen after the callback, so this polls until the mode is normal again.
        withTimeout(5_000) { while (audioManager.mode != AudioManager.MODE_NORMAL) delay(10) }

        // Disposed while it runs, the test releases the hardware all the same.
        strategies.hang = true
        val running = controller.testSystemAudioRoutingOnCurrentDevice { result.complete(it) }
        // Waits until the hanging run has taken the hardware before disposing it.
        withTimeout(5_000) { while (audioManager.mode != AudioManager.MODE_IN_COMMUNICATION) delay(10) }
        running.dispose()
        // Disposing must cancel the hung test and still put the mode back to normal.
        withTimeout(5_000) { while (audioManager.mode != AudioManager.MODE_NORMAL) delay(10) }
        scope.cancel()
    }
}
