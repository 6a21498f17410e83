/*
 * Runs the app's real startup under Robolectric and prints, each line prefixed "START:", every
 * startup log message and the lifecycle state reached. It then prints the launcher activity and
 * every fragment it shows, each child after its parent. Nothing is asserted: a missing launcher
 * ends the run early, and a launcher that fails to open is printed rather than thrown.
 */
package poc.bunnings.com.android

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.startup.Embryo
import cz.dorvezo.startup.StartupHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowLog

/**
 * The README's start command: creates the real App (its onCreate runs the startup), opens the
 * launcher screen when the manifest has one, and prints what it reaches. The platform key store
 * the SDK needs is the tests' in-memory one.
 * Not a test (surefire runs it only when named with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStart {
    @Test
    fun start() {
        // This must come before the getApplication call. The application loads lazily, so that
        // call is what runs App.onCreate and the SDK stage that needs this key store.
        TestAndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication() as App
        println("START: ${app.javaClass.name} created")
        // Every message under the handler's tag is printed, not only the "Reached" ones.
        ShadowLog.getLogsForTag(StartupHandler.TAG).forEach { println("START: startup: ${it.msg}") }
        println("START: startup state ${Embryo.startupHandler.lifecycle.state}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("START: no launcher activity in the manifest yet; the start stops here")
            return
        }
        val name = launch.component!!.className
        // The activity class is loaded by the manifest's name; runCatching turns a failed create
        // or resume into the failure line below instead of a failed run.
        @Suppress("UNCHECKED_CAST")
        runCatching { Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launch).setup().get() }
            .onSuccess { activity ->
                println("START: launcher ${activity.javaClass.name} opened")
                // The list is depth first, with each fragment before its children: a host with one
                // child screen lists as host, then screen.
                fun shown(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + shown(it.childFragmentManager.fragments) }
                (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.let(::shown)?.forEach {
                    // Arguments print as a key-to-value map; a fragment with no arguments prints
                    // an empty string after its class name.
                    println("START: it shows ${it.javaClass.name} ${it.arguments?.keySet()?.associateWith { key -> it.arguments?.get(key) } ?: ""}")
                }
            }
            .onFailure { println("START: launcher $name stops: $it") }
    }
}
