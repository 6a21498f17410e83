package cz.dorvezo.startup

import android.content.ComponentName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import poc.bunnings.com.android.App

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class StartupTest {

    @Test
    fun appOnCreateRunsEveryStageInOrder() {
        val app = RuntimeEnvironment.getApplication()
        val reached = ShadowLog.getLogsForTag(StartupHandler.TAG).map { it.msg }.filter { it.startsWith("Reached ") }
        assertEquals(StartupLifecycle.State.entries.drop(1).map { "Reached $it" }, reached)
        assertEquals(StartupLifecycle.State.Ready, Embryo.startupHandler.lifecycle.state)
        // A later request for a stage already reached runs nothing again.
        assertFalse(Embryo.startupHandler.tryLifecycleUpgrade(StartupLifecycle.State.Ready, ComponentName(app, App::class.java)))
    }
}
