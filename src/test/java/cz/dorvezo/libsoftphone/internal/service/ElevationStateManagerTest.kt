/*
 * Checks how ElevationStateManager queues work until an elevation handle exists, and how it stays
 * elevated while any handle is open. The test uses the shared instance, which forceStop resets
 * before each test.
 */
package cz.dorvezo.libsoftphone.internal.service

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ElevationStateManagerTest {
    private val manager = ElevationStateManager.getInstance()

    @Before
    fun reset() = manager.forceStop()

    @Test
    fun workWaitsForAHandleAndElevationEndsWhenTheLastHandleCloses() {
        val ran = mutableListOf<String>()
        // Work queued before any handle waits. Disposing the value returned for the second block
        // removes that block, so only the first block runs later.
        manager.runWhenElevated { ran += "queued" }
        val dropped = manager.runWhenElevated { ran += "dropped" }
        dropped.dispose()
        assertEquals(emptyList<String>(), ran)

        val first = manager.requestElevationHandle("call 1")
        // The queue runs when the first handle is requested. Requesting the second handle does not
        // run it again.
        val second = manager.requestElevationHandle("call 2")
        assertEquals(listOf("queued"), ran)
        // While elevated, new work runs at once instead of being queued.
        manager.runWhenElevated { ran += "now" }
        assertEquals(listOf("queued", "now"), ran)

        // Elevation lasts until the last open handle closes, whatever order the handles were
        // requested in.
        first.close()
        assertTrue(manager.isElevated)
        second.close()
        assertFalse(manager.isElevated)
    }
}
