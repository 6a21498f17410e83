/*
 * Gives a screen the pieces of an Activity without being one. performAttach supplies the base
 * Context and the host's services; the host then drives the lifecycle through the perform*
 * methods, each of which calls an overridable hook. Going up, the hook runs before the
 * LifecycleRegistry event; going down, it runs after, so observers see ON_CREATE only after
 * onCreate has finished and ON_PAUSE before onPause runs. Navigation-result callbacks are
 * registered under ids built from launchId and a counter, and they are unregistered in
 * performDestroy.
 */
package cz.dorvezo.android.data.screen

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOverlay
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.OnPictureInPictureModeChangedProvider
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.NavigationResultCallback
import cz.dorvezo.android.data.screen.routing.NavigationResultCaller
import cz.dorvezo.android.data.screen.routing.NavigationResultLauncher
import cz.dorvezo.android.data.screen.routing.NavigationResultRegistry
import cz.dorvezo.android.data.screen.ui.ContentViewHolder
import cz.dorvezo.android.data.screen.ui.ScreenEvents
import cz.dorvezo.android.data.screen.ui.ScreenOrientationImpl
import cz.dorvezo.android.data.screen.ui.ScreenWindowFlagsImpl

/**
 * A screen showing one route, hosted by a fragment of the screen activity. It is a Context (the
 * activity's) with a lifecycle of its own, driven by the host through the perform* calls.
 */
abstract class AbstractScreen<R : Routes> : ContextWrapper(null), LifecycleOwner, ViewModelStoreOwner,
    HasDefaultViewModelProviderFactory, NavigationResultCaller {

    /**
     * Holds this screen's lifecycle state, which only the perform* methods move.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * These lateinit fields are set only in performAttach; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentViewOwner: ContentViewHolder
    private lateinit var screenEvents: ScreenEvents
    lateinit var navigationResultRegistry: NavigationResultRegistry
        private set
    private lateinit var screenViewModelStore: ViewModelStore
    private lateinit var viewModelProviderFactoryOwner: HasDefaultViewModelProviderFactory
    /**
     * Stamped into every RequestId this instance registers; set from performAttach.
     */
    var launchId = 0
        private set

    /**
     * The request a result of this screen goes to, when it was launched for a result.
     */
    var launchedForResultRequestId: NavigationResultRegistry.RequestId? = null
        internal set
    /**
     * Index of the next registration, starting at 0 for each instance.
     */
    private var nextRequestIndex = 0
    /**
     * Every id registered here, so performDestroy can unregister them all.
     */
    private val registeredRequests = mutableListOf<NavigationResultRegistry.RequestId>()

    lateinit var layoutInflater: LayoutInflater
        private set
    lateinit var appNavigator: AppNavigator
        private set
    lateinit var activityResultRegistry: ActivityResultRegistry
        private set
    lateinit var insetsController: WindowInsetsControllerCompat
        private set
    lateinit var windowFlags: ScreenWindowFlagsImpl
        private set
    lateinit var screenOrientation: ScreenOrientationImpl
        private set
    /**
     * Set in performCreate rather than performAttach, so it is unavailable until creation.
     */
    lateinit var window: Window
        private set
    lateinit var onBackPressedDispatcher: OnBackPressedDispatcher
        private set

    /**
     * Both finish methods set it before the host is told, and nothing here clears it.
     */
    var isFinishing = false
        private set

    /**
     * The result handed to the caller when the screen finishes; null means a cancel.
     */
    var resultData: Any? = null
        private set

    /**
     * Backed by the store and the factory owner passed to performAttach.
     */
    override val viewModelStore: ViewModelStore
        get() = screenViewModelStore

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelProviderFactoryOwner.defaultViewModelProviderFactory

    /**
     * Must run first and only once per instance. ContextWrapper.attachBaseContext throws if a base
     * is already set, and every lateinit field used later is filled here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun performAttach(
        context: Context,
        savedState: Bundle?,
        application: Application,
        contentViewOwner: ContentViewHolder,
        screenEvents: ScreenEvents,
        insetsController: WindowInsetsControllerCompat,
        activityResultRegistry: ActivityResultRegistry,
        navigationResultRegistry: NavigationResultRegistry,
        layoutInflater: LayoutInflater,
        appNavigator: AppNavigator,
        debugOverlayRegistry: ViewOverlay,
        pictureInPictureModeDispatcher: OnPictureInPictureModeChangedProvider,
        windowFlags: ScreenWindowFlagsImpl,
        actionModeProvider: AppCompatActivity,
        screenOrientation: ScreenOrientationImpl,
        clientSideCertificateChooserOwner: AppCompatActivity,
        launchId: Int,
        viewModelStore: ViewModelStore,
        viewModelStoreOwner: ViewModelStoreOwner,
        defaultViewModelProviderFactory: HasDefaultViewModelProviderFactory,
        hiltActivity: ComponentActivity,
    ) {
        // Until this runs the ContextWrapper base is null, so Context calls such as getString
        // would fail.
        attachBaseContext(context)
        this.contentViewOwner = contentViewOwner
        this.screenEvents = screenEvents
        this.insetsController = insetsController
        this.activityResultRegistry = activityResultRegistry
        this.navigationResultRegistry = navigationResultRegistry
        this.layoutInflater = layoutInflater
        this.appNavigator = appNavigator
        this.windowFlags = windowFlags
        this.screenOrientation = screenOrientation
        this.launchId = launchId
        this.screenViewModelStore = viewModelStore
        this.viewModelProviderFactoryOwner = defaultViewModelProviderFactory
        // With no callback of the screen's own, back finishes the screen as a cancel.
        onBackPressedDispatcher = OnBackPressedDispatcher({ finishWithoutResult() }) { hasEnabledCallbacks ->
            screenEvents.onHasEnabledBackPressCallbacksChanged(hasEnabledCallbacks)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun performCreate(window: Window, route: Routes, savedInstanceState: Bundle?) {
        // Stored before onCreate so that the hook can already use window.
        this.window = window
        // R is erased, so this cast checks nothing. The host must pass the route type this screen
        // was declared for.
        onCreate(route as R, savedInstanceState)
        // Dispatched after onCreate, so observers added in onCreate still receive ON_CREATE.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * Each step up runs its hook before dispatching the event, so observers see STARTED only after
     * onStart returns.
     */
    fun performStart() {
        onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    fun performResume() {
        onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    /**
     * Going down, the event comes first, so observers see the screen leave RESUMED before onPause
     * runs.
     */
    fun performPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        onPause()
    }

    fun performStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        onStop()
    }

    /**
     * Observers get ON_DESTROY first, then this instance's result registrations are dropped, and
     * only then does onDestroy run.
     */
    fun performDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        registeredRequests.forEach { navigationResultRegistry.unregisterUnsafe(it) }
        onDestroy()
    }

    /**
     * These forwarders have no lifecycle event; they only call the matching open hook.
     */
    fun performSaveInstanceState(outState: Bundle) = onSaveInstanceState(outState)

    fun performConfigurationChanged(newConfig: Configuration) = onConfigurationChanged(newConfig)

    fun performTrimMemory(level: Int) = onTrimMemory(level)

    fun performMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) =
        onMultiWindowModeChanged(isInMultiWindowMode, newConfig)

    /**
     * A key hook returns true to consume the event; the defaults return false, meaning the event
     * is not handled.
     */
    fun performDispatchKeyEvent(event: KeyEvent): Boolean = dispatchKeyEvent(event)

    fun performKeyDown(keyCode: Int, event: KeyEvent): Boolean = onKeyDown(keyCode, event)

    fun performKeyUp(keyCode: Int, event: KeyEvent): Boolean = onKeyUp(keyCode, event)

    fun performKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = onKeyLongPress(keyCode, event)

    protected open fun onCreate(routeData: R, savedInstanceState: Bundle?) {}

    protected open fun onStart() {}

    protected open fun onResume() {}

    protected open fun onPause() {}

    protected open fun onStop() {}

    protected open fun onDestroy() {}

    protected open fun onSaveInstanceState(outState: Bundle) {}

    open fun onConfigurationChanged(newConfig: Configuration) {}

    open fun onTrimMemory(level: Int) {}

    open fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {}

    open fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    open fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = false

    /**
     * View calls are forwarded to the ContentViewHolder given to performAttach.
     */
    fun setContentView(layoutResID: Int) = contentViewOwner.setContentView(layoutResID)

    fun setContentView(view: View) = contentViewOwner.setContentView(view, null)

    /**
     * Null when no content view is set yet or when no view has the id; the cast to T is unchecked.
     */
    fun <T : View> findViewById(id: Int): T? = contentViewOwner.contentView?.findViewById(id)

    fun setContentSensitive(contentSensitive: Boolean) {
        contentViewOwner.isContentSensitive = contentSensitive
    }

    /**
     * Registers a result callback; request ids follow registration order within the launch, so a
     * recreated screen registering in the same order gets results sent to its predecessor.
     */
    override fun <Route : Routes, Result> registerForNavigationResult(
        contract: NavigationResultContract<Route, Result>,
        onResult: NavigationResultCallback<Result>,
    ): NavigationResultLauncher<Route> {
        // For launchId 7, the first registration gets RequestId(7, 0) and the next gets
        // RequestId(7, 1).
        val requestId = NavigationResultRegistry.RequestId(launchId, nextRequestIndex++)
        // Kept so that performDestroy can unregister it.
        registeredRequests += requestId
        return navigationResultRegistry.registerUnsafe(requestId, contract, onResult)
    }

    /**
     * Stores the result and marks the screen as finishing before notifying ScreenEvents, so code
     * run during that call already sees both.
     */
    fun <Result> finishWithResult(result: Result) {
        resultData = result
        isFinishing = true
        screenEvents.finishScreenWithResult(result)
    }

    fun finishWithoutResult() {
        // Clears any earlier result. finishWithResult(null) leaves resultData looking the same as
        // this cancel.
        resultData = null
        isFinishing = true
        screenEvents.finishScreen()
    }
}
