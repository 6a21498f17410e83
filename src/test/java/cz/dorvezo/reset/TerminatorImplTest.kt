/*
 * Checks that Terminator restarts the process by starting PhoenixActivity with the main task's
 * relaunch intent, and that it wipes the app's data through ActivityManager. In both cases the
 * before-death listeners run first, and each test records them in deaths. The application is a
 * subclass whose onTerminate does nothing, and the Terminator is taken from Embryo.
 */
package cz.dorvezo.reset

import android.app.ActivityManager
import android.content.Intent
import androidx.core.content.IntentCompat
import com.jakewharton.processphoenix.PhoenixActivity
import cz.dorvezo.android.data.routing.routes.ApplicationTask
import cz.dorvezo.startup.Embryo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import poc.bunnings.com.android.App

@RunWith(RobolectricTestRunner::class)
@Config(application = TerminatorImplTest.DeviceApp::class)
class TerminatorImplTest {

    /**
     * As on a device, the application is never terminated: Robolectric's teardown would stop the
     * services, and the pending restart, cancelled with them, would fall back to exiting the JVM.
     */
    class DeviceApp : App() {
        /**
         * Left empty, so teardown never stops services while a restart is still pending.
         */
        override fun onTerminate() {}
    }

    private val app = RuntimeEnvironment.getApplication()
    private val terminator = Embryo.getService(Terminator::class.java)
    private val deaths = mutableListOf<String>()

    init {
        // JUnit builds a new instance for each test, so deaths only holds calls made during the
        // current test.
        terminator.addBeforeProcessDeathListener { deaths += "before death" }
    }

    @Test
    fun aRestartRelaunchesTheAppThroughProcessPhoenix() {
        // The rebirth's timeout is never reached: the main looper's clock does not advance here.
        terminator.restartProcess()

        // The relaunch intents travel in the phoenix_restart_intents extra. Only their components
        // are compared against the main task's intent.
        val phoenix = shadowOf(app).nextStartedActivity
        assertEquals(PhoenixActivity::class.java.name, phoenix.component?.className)
        val relaunch = IntentCompat.getParcelableArrayListExtra(phoenix, "phoenix_restart_intents", Intent::class.java)!!
        assertEquals(listOf(ApplicationTask.Main.createIntent(app).component), relaunch.map { it.component })
        assertEquals(listOf("before death"), deaths)
    }

    @Test
    fun aWipeClearsTheAppsData() {
        terminator.clearApplicationUserData()

        // The shadow ActivityManager records the wipe request, because no data is actually cleared
        // under Robolectric.
        assertTrue(shadowOf(app.getSystemService(ActivityManager::class.java)).isApplicationUserDataCleared)
        assertEquals(listOf("before death"), deaths)
    }
}
