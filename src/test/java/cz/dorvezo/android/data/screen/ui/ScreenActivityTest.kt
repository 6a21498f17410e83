/*
 * Robolectric tests for ScreenActivity and the Router. Routes registered with Router.addRoutes map
 * to the test screens below. The tests navigate through the app navigator, the back dispatcher,
 * result launchers and router intents, then check which route the navigation host shows. Every
 * screen the factories create is kept in screens, so the tests can reach the live HomeScreen and
 * the newest PickScreen.
 */
package cz.dorvezo.android.data.screen.ui

import android.os.Bundle
import android.os.Looper
import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.screen.routing.NavigationResult
import cz.dorvezo.android.data.screen.routing.NavigationResultLauncher
import cz.dorvezo.android.data.screen.routing.Router
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenActivityTest {

    /**
     * A data class, so routes compare by question in the assertions.
     */
    @Serializable
    data class Pick(val question: String) : Routes

    class HomeScreen : AbstractScreen<Home>() {
        val results = mutableListOf<NavigationResult<String>>()
        lateinit var launcher: NavigationResultLauncher<Pick>

        override fun onCreate(routeData: Home, savedInstanceState: Bundle?) {
            // Registered during onCreate; each result delivered for a launched Pick is appended to
            // results.
            launcher = registerForNavigationResult(NavigationResultContract(Pick::class.java, String::class.java)) {
                results += it
            }
        }
    }

    class PickScreen : AbstractScreen<Pick>() {
        // A question it knows is answered as the screen is created.
        override fun onCreate(routeData: Pick, savedInstanceState: Bundle?) {
            if (routeData.question == "known?") finishWithResult("known")
        }
    }

    private val screens = mutableListOf<AbstractScreen<*>>()

    /**
     * Idles first so pending navigation finishes, then reads the route of the host's primary
     * navigation fragment; the result is null when that fragment has no target.
     */
    private fun ScreenActivity.shownRoute(): Routes? {
        shadowOf(Looper.getMainLooper()).idle()
        val host = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment)!!
        return (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).navigationTarget?.route
    }

    private fun registerRoutes() = Router.addRoutes {
        screen(Home::class) { HomeScreen().also { screens += it } }
        screen(Pick::class) { PickScreen().also { screens += it } }
    }

    @Test
    fun launcherShowsScreensNavigatesBackAndDeliversResults() {
        registerRoutes()
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        assertEquals(Home(), activity.shownRoute())
        // single() also proves that only one screen was created at startup.
        val home = screens.single() as HomeScreen

        // Through the injected navigator, as view models navigate; back returns.
        activity.lazyAppNavigator.navigateTo { destination(Pick("plain")) }
        assertEquals(Pick("plain"), activity.shownRoute())
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Home(), activity.shownRoute())
        // Navigation that did not go through the launcher delivers no result, even on back.
        assertEquals(emptyList<NavigationResult<String>>(), home.results)

        home.launcher.launch(Pick("which?"))
        assertEquals(Pick("which?"), activity.shownRoute())
        (screens.last() as PickScreen).finishWithResult("this one")
        assertEquals(Home(), activity.shownRoute())

        home.launcher.launch(Pick("again?"))
        assertEquals(Pick("again?"), activity.shownRoute())
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Home(), activity.shownRoute())
        // Finishing with a value gives Success and backing out gives Cancel, in that order, both
        // to the same HomeScreen.
        assertEquals(listOf(NavigationResult.Success("this one"), NavigationResult.Cancel), home.results)

        home.launcher.launch(Pick("known?"))
        // A screen that finishes inside its own onCreate leaves Home showing and still delivers
        // its result.
        assertEquals(Home(), activity.shownRoute())
        assertEquals(NavigationResult.Success("known"), home.results.last())
    }

    @Test
    fun routerIntentReplacesTheStackOfTheRunningActivity() {
        registerRoutes()
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val activity = controller.get()
        // This entry must vanish, because the intent below replaces the whole stack.
        activity.appNavigator.navigateTo { destination(Pick("first")) }

        val intent = Router.createIntent(activity) {
            destination(Home(tab = "messages"))
            destination(Pick("second"))
            replaceEntireStack()
        }.intent
        // newIntent delivers the intent to the running activity rather than starting a new one.
        controller.newIntent(intent)
        assertEquals(Pick("second"), activity.shownRoute())
        activity.appNavigator.popBackStack()
        assertEquals(Home(tab = "messages"), activity.shownRoute())
        // Only the two routes from the intent remain, so nothing lies under Home.
        assertFalse(activity.appNavigator.canPopBackStack())
    }
}
