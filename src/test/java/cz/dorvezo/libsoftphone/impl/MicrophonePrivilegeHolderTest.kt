/*
 * Checks that MicrophonePrivilegeHolder grants one microphone lease at a time: acquire returns
 * true, a second acquire before release throws IllegalStateException, and after releaseMicrophone
 * the next acquire succeeds again. Each call is started with async in a SupervisorJob scope and
 * driven by awaitOnMain. Because of the supervisor, a failing acquire stays in its own Deferred
 * and does not cancel the scope, and getCompleted rethrows that failure on the test thread, where
 * assertThrows catches it.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.libsoftphone.internal.process.PrivilegedManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MicrophonePrivilegeHolderTest {
    // Acquire and release hop to the main thread, which is this test's thread: it is idled until done.
    private fun <T> Deferred<T>.awaitOnMain(): T {
        // Nothing else runs the main looper, so the coroutine's posted work only advances while
        // this loop idles it. The loop has no limit, so a Deferred that never completes keeps the
        // test waiting.
        while (!isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return getCompleted()
    }

    @Test
    fun microphoneLeaseIsTakenOnceAndReleased() {
        val scope = CoroutineScope(SupervisorJob())
        val holder = MicrophonePrivilegeHolder(PrivilegedAcquirer(instance = PrivilegedManager.getInstance()))

        assertTrue(scope.async { holder.acquireMicrophone() }.awaitOnMain())
        // A second acquire without a release is refused.
        assertThrows(IllegalStateException::class.java) { scope.async { holder.acquireMicrophone() }.awaitOnMain() }
        scope.async { holder.releaseMicrophone() }.awaitOnMain()
        assertTrue(scope.async { holder.acquireMicrophone() }.awaitOnMain())
        scope.cancel()
    }
}
