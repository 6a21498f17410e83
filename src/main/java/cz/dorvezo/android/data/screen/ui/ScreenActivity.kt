package cz.dorvezo.android.data.screen.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewOverlay
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.OnPictureInPictureModeChangedProvider
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import cz.dorvezo.android.data.routing.routes.AndroidTask
import cz.dorvezo.android.data.routing.routes.ApplicationTask
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.screen.R
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.LaunchIdRegistry
import cz.dorvezo.android.data.screen.routing.LazyAppNavigator
import cz.dorvezo.android.data.screen.routing.NavigationRequest
import cz.dorvezo.android.data.screen.routing.NavigationResultRegistry
import cz.dorvezo.android.data.screen.routing.NavigationTarget
import cz.dorvezo.android.data.screen.routing.ResultNavigatorImpl
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.data.screen.routing.asAnim
import cz.dorvezo.android.data.screen.routing.toBundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's one activity: each back stack entry of its nav host is a [ScreenFragment] showing one
 * route. The launch intent (made by [Router]) names the routes to show; with none, [Home] opens.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ScreenActivity : Hilt_ScreenActivity() {

    @Inject
    lateinit var lazyAppNavigator: LazyAppNavigator

    @Inject
    lateinit var resultNavigator: ResultNavigatorImpl

    val screenDestinationsRegistry get() = Router.screenDestinationsRegistry
    val appNavigator: AppNavigator = ScreenNavigator()
    val navigationResultRegistry = NavigationResultRegistry(appNavigator)
    val debugOverlayRegistry: ViewOverlay get() = window.decorView.overlay
    val pictureInPictureModeDispatcher: OnPictureInPictureModeChangedProvider get() = this

    private lateinit var navHost: NavHostFragment
    private val navController: NavController get() = navHost.navController
    private var task: AndroidTask = ApplicationTask.Main
    private var primaryFragmentHasEnabledCallbacks = false
    private lateinit var backCallback: OnBackPressedCallback
    private val activityId get() = System.identityHashCode(this)

    private val primaryScreenFragment: ScreenFragment?
        get() = navHost.childFragmentManager.primaryNavigationFragment as? ScreenFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_activity_layout)
        navHost = supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment

        val request = Router.getNavigationRequest(intent, classLoader)
        request?.let { task = it.task }
        val targets = request?.destinations ?: listOf(NavigationTarget(Home()))
        val provider = navController.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java)).apply {
            id = GRAPH_ID
            addDestination(FragmentNavigator.Destination(provider.getNavigator(FragmentNavigator::class.java)).apply {
                id = SCREEN_DESTINATION_ID
                setClassName(ScreenFragment::class.java.name)
            })
            setStartDestination(SCREEN_DESTINATION_ID)
        }
        if (savedInstanceState != null) {
            navController.setGraph(graph, null)
        } else {
            navController.setGraph(graph, screenArguments(targets.first()))
            targets.drop(1).forEach { navController.navigate(SCREEN_DESTINATION_ID, screenArguments(it)) }
        }

        backCallback = onBackPressedDispatcher.addCallback(this) {
            primaryScreenFragment?.onBackPressedDispatcher?.onBackPressed() ?: appNavigator.popBackStack()
        }
        navController.addOnDestinationChangedListener { _, _, _ -> updateBackCallback() }

        lazyAppNavigator.attachRealNavigator(activityId, appNavigator)
        resultNavigator.attachNavigationResultRegistry(activityId, navigationResultRegistry)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Router.getNavigationRequest(intent, classLoader)?.let { appNavigator.navigateTo(it) }
    }

    override fun onDestroy() {
        lazyAppNavigator.detachRealNavigator(activityId)
        resultNavigator.detachNavigationResultRegistry(activityId)
        super.onDestroy()
    }

    /**
     * While the primary screen has back callbacks of its own, or a screen is below it, back goes
     * to the screen; otherwise the activity handles it.
     */
    fun onPrimaryFragmentHasEnabledCallbacks(hasEnabledCallbacks: Boolean) {
        primaryFragmentHasEnabledCallbacks = hasEnabledCallbacks
        updateBackCallback()
    }

    private fun updateBackCallback() {
        backCallback.isEnabled = primaryFragmentHasEnabledCallbacks || appNavigator.canPopBackStack()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        primaryScreenFragment?.dispatchKeyEvent(event) == true || super.dispatchKeyEvent(event)

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        primaryScreenFragment?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean =
        primaryScreenFragment?.onKeyUp(keyCode, event) == true || super.onKeyUp(keyCode, event)

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean =
        primaryScreenFragment?.onKeyLongPress(keyCode, event) == true || super.onKeyLongPress(keyCode, event)

    private fun screenArguments(target: NavigationTarget): Bundle =
        target.toBundle().also { LaunchIdRegistry.putNewLaunchId(it) }

    /**
     * Navigates within this activity's task; a request for another task is launched as an intent.
     */
    private inner class ScreenNavigator : AppNavigator {
        override fun navigateTo(navigationRequest: NavigationRequest) {
            if (navigationRequest.task != task) {
                Router.createIntent(this@ScreenActivity, navigationRequest).launch(this@ScreenActivity)
                return
            }
            val options = navigationRequest.navOptions
            navigationRequest.destinations.forEachIndexed { index, target ->
                navController.navigate(SCREEN_DESTINATION_ID, screenArguments(target), navOptions {
                    anim(options.transition.asAnim())
                    if (index == 0 && options.replaceEntireStack) popUpTo(GRAPH_ID) { inclusive = true }
                })
            }
        }

        override fun popBackStack() {
            if (canPopBackStack()) navController.popBackStack() else finish()
        }

        override fun canPopBackStack(): Boolean = navController.previousBackStackEntry != null
    }

    companion object {
        private const val GRAPH_ID = 1
        private const val SCREEN_DESTINATION_ID = 2
    }
}
