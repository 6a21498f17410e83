package cz.dorvezo.android.data.screen.ui

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.decor.DecorViewControllerImpl
import cz.dorvezo.android.data.screen.routing.LaunchIdRegistry
import cz.dorvezo.android.data.screen.routing.NavigationResultRegistry
import cz.dorvezo.android.data.screen.routing.NavigationTarget
import cz.dorvezo.android.data.screen.routing.getNavigationTarget
import cz.dorvezo.android.data.screen.routing.getScreenSavedState

/**
 * An implementation of [AbstractScreen] hosting fragment.
 *
 * Provides [AbstractScreen] with an instance of [ScreenActivity] that holds it, among other
 * things.
 */
class ScreenFragment : Fragment(), ScreenWithRouteRecreation {

    /**
     * Data supplied via fragment attachment, these are mostly bits and pieces coming from outside
     * of the fragment.
     *
     * Valid only between onAttach and onDetach.
     */
    private data class AttachInfo(
        /**
         * Launch ID read from the fragment arguments.
         * See [LaunchIdRegistry].
         */
        val launchId: Int,
        /**
         * An instantiation of the encapsulated instance of [AbstractScreen].
         *
         * This comes from the hosting activity, and depends on the [NavigationTarget] being opened.
         */
        val screenFactory: () -> AbstractScreen<out Routes>,
        /**
         * Screen state stored in the fragment arguments, used when the fragment has no saved
         * instance state of its own.
         */
        val screenSavedState: Bundle?,
        /**
         * Navigation target read from the fragment arguments.
         *
         * Provides the route and the extras the result request ID is read from.
         */
        val target: NavigationTarget,
        /**
         * Result request that results for this launch shall be delivered to.
         *
         * Read from the extras of [target].
         */
        val launchedForResultRequestId: NavigationResultRegistry.RequestId?,
        /**
         * Requested orientation of the hosting [android.app.Activity] at attach time.
         */
        val requestedOrientation: Int,
    )

    /**
     * Data specific to the instance of [AbstractScreen] created to show the navigation target
     * the fragment has been attached with.
     */
    private data class ScreenInfo(
        /**
         * An instance of [AbstractScreen].
         */
        val screen: AbstractScreen<out Routes>,
        /**
         * Handles edge-to-edge, the decor view and insets around the screen's content view.
         */
        val decorViewController: DecorViewControllerImpl,
        /**
         * Holds the content view set by the screen until [onCreateView] puts it into the
         * decor view.
         */
        val contentViewOwner: ContentViewHolder,
        /**
         * Window flags control handler.
         */
        val screenWindowFlags: ScreenWindowFlagsImpl,
        /**
         * Requested orientation management methods.
         */
        val screenOrientation: ScreenOrientationImpl,
    )

    /**
     * Set once [markRecreatingForNewRoute] is called, reported to the screen via
     * [ScreenEvents.isRecreatingForNewRoute].
     */
    private var isRecreatingForNewRoute = false

    /**
     * This is never reset, so it stays true for the rest of this fragment's life.
     */
    override fun markRecreatingForNewRoute() {
        isRecreatingForNewRoute = true
    }

    /**
     * Valid throughout life of the fragment, from onAttach to onDetach.
     */
    private var attachInfo: AttachInfo? = null

    /**
     * Set in [onCreate] once the screen has been created and is not finishing.
     */
    private var _screenInfo: ScreenInfo? = null

    /**
     * True between [onCreateView] and [onDestroyView].
     */
    private var viewCreated = false

    /**
     * This is null outside onAttach..onDetach.
     */
    override val navigationTarget: NavigationTarget?
        get() = attachInfo?.target

    /**
     * Kept up to date with [ScreenEvents.onHasEnabledBackPressCallbacksChanged] events to relay
     * changes in enablement to the hosting [ScreenActivity].
     *
     * Only relayed while this is the primary navigation fragment.
     *
     * @see ScreenEvents.onHasEnabledBackPressCallbacksChanged
     * @see ScreenActivity.onPrimaryFragmentHasEnabledCallbacks
     * @see isPrimaryNavigationFragment
     */
    private var fragmentHasEnabledBackPressCallbacks = false

    /**
     * Updated by [onPrimaryNavigationFragmentChanged] events.
     *
     * While not primary, window flags and requested orientation are released and back press
     * callback changes are not relayed to the hosting [ScreenActivity].
     *
     * @see onPrimaryNavigationFragmentChanged
     */
    private var isPrimaryNavigationFragment = false

    /**
     * Set when the screen finished while this was not the primary navigation fragment; the back
     * stack is popped once it becomes primary.
     */
    private var popWhenResumed = false

    /**
     * Back press dispatcher of the hosted [AbstractScreen], if it has been created.
     */
    val onBackPressedDispatcher: OnBackPressedDispatcher?
        get() = _screenInfo?.screen?.onBackPressedDispatcher

    override fun onAttach(context: Context) {
        // Each attach must be paired with onDetach, which clears attachInfo.
        if (attachInfo != null) {
            throw IllegalStateException("Fragment already attached")
        }

        // The screen factory, the registries and the navigator all come from the ScreenActivity.
        if (context !is ScreenActivity) {
            throw IllegalStateException("Hosting activity must be a ScreenActivity")
        }

        val args = requireArguments()

        // A fragment launched without a launch ID or a route in its arguments cannot be attached.
        val launchId = LaunchIdRegistry.getLaunchIdFromExtras(args)
            ?: throw IllegalStateException("Launch ID argument missing")

        val savedState = getScreenSavedState(args)
        val navigationTarget = getNavigationTarget(args, context.classLoader)
            ?: throw IllegalStateException("Route data argument missing")
        val screenFactory = context
            .screenDestinationsRegistry
            .getScreenFactoryForRoute(navigationTarget.route)

        val requestId = NavigationResultRegistry.RequestId.fromBundle(navigationTarget.extras)

        @Suppress("DEPRECATION")
        val requestedOrientation = requireActivity().requestedOrientation

        // attachInfo must be set before super.onAttach, because onCreate and createScreen read it
        // and fail when it is null.
        attachInfo = AttachInfo(
            launchId = launchId,
            screenFactory = screenFactory,
            screenSavedState = savedState,
            target = navigationTarget,
            launchedForResultRequestId = requestId,
            requestedOrientation = requestedOrientation
        )

        super.onAttach(context)
    }

    override fun onDetach() {
        attachInfo = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment's own saved state wins over the state passed in the arguments. Either
        // bundle must hold the screen state under KEY_STATE_SCREEN_STATE.
        val screenSavedState = savedInstanceState
            ?: attachInfo?.screenSavedState

        val createdScreenInfo = createScreen(layoutInflater, screenSavedState)
        // A screen that finished during creation has already been destroyed by createScreen.
        // _screenInfo stays null, so every lifecycle forward becomes a no-op and performDestroy is
        // never called a second time.
        if (createdScreenInfo == null || createdScreenInfo.screen.isFinishing) {
            finishSelf(createdScreenInfo?.screen)
            return
        }

        _screenInfo = createdScreenInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is set before the early return, so it is true even when no screen exists.
        viewCreated = true

        val screenInfo = _screenInfo ?: return null
        screenInfo.decorViewController.enableEdgeToEdge()
        screenInfo.contentViewOwner.apply {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            val containedView = contentView
            // The view is skipped if it already has a parent, for example when addViewToDecorView
            // attached it earlier or a previous view pass left it in the decor view.
            if (containedView != null && containedView.parent == null) {
                val contentViewParams = contentViewParams
                if (contentViewParams != null) {
                    screenInfo.decorViewController.setContentView(containedView, contentViewParams)
                } else {
                    screenInfo.decorViewController.setContentView(containedView)
                }
            }
        }
        screenInfo.decorViewController.setContentSensitive(
            screenInfo.contentViewOwner.isContentSensitive
        )
        return screenInfo.decorViewController.decorView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    /**
     * The screen starts before the fragment's own start, and it stops before the fragment stops in
     * onStop.
     */
    override fun onStart() {
        _screenInfo?.screen?.performStart()
        super.onStart()
    }

    /**
     * Window flags and orientation are restored before the screen resumes.
     */
    override fun onResume() {
        // A resumed fragment is treated as the primary navigation fragment.
        onPrimaryNavigationFragmentChanged(true)
        _screenInfo?.screen?.performResume()
        super.onResume()
    }

    /**
     * Window flags and orientation are released before the screen pauses.
     */
    override fun onPause() {
        // A paused fragment is no longer treated as the primary navigation fragment.
        onPrimaryNavigationFragmentChanged(false)
        _screenInfo?.screen?.performPause()
        super.onPause()
    }

    override fun onStop() {
        _screenInfo?.screen?.performStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        _screenInfo?.apply {
            Bundle().let { screenState ->
                screen.performSaveInstanceState(screenState)
                outState.putBundle(KEY_STATE_SCREEN_STATE, screenState)
            }
        }
    }

    override fun onDestroy() {
        _screenInfo?.screen?.performDestroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        _screenInfo?.screen?.performConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onLowMemory() {
        // A low-memory event reaches the screen as the strongest trim level, TRIM_MEMORY_COMPLETE.
        _screenInfo?.apply {
            screen.performTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        }
        super.onLowMemory()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        _screenInfo?.apply {
            screen.performMultiWindowModeChanged(isInMultiWindowMode, null)
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    /**
     * Returning on an unchanged value keeps restore/release and the deferred pop from running
     * twice, because onResume and onPause also call this method. The flags, the orientation and
     * the pending pop are handled only after the new state is stored.
     */
    override fun onPrimaryNavigationFragmentChanged(isPrimaryNavigationFragment: Boolean) {
        if (this.isPrimaryNavigationFragment == isPrimaryNavigationFragment) {
            return
        }
        this.isPrimaryNavigationFragment = isPrimaryNavigationFragment

        notifyActivityBackPressCallbacksChanged()

        updateScreenWindowFlags()
        updateScreenOrientation()

        // A pop deferred by finishSelf runs here once the fragment becomes primary. The pending
        // flag stays set while the host is not a ScreenActivity.
        if (isPrimaryNavigationFragment && popWhenResumed) {
            val fragmentActivity = activity as? ScreenActivity
            if (fragmentActivity != null) {
                popWhenResumed = false
                fragmentActivity.appNavigator.popBackStack()
            }
        }
    }

    /**
     * With no screen, the event is reported as not handled. The other key methods follow the same
     * rule.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return _screenInfo?.screen?.performDispatchKeyEvent(event) == true
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return _screenInfo?.screen?.performKeyUp(keyCode, event) == true
    }

    fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return _screenInfo?.screen?.performKeyLongPress(keyCode, event) == true
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return _screenInfo?.screen?.performKeyDown(keyCode, event) == true
    }

    /**
     * Nothing is delivered unless the fragment was launched for a result. A null resultData is
     * reported as a cancel. [screen] is the one kept, or one that finished as it was created.
     */
    fun deliverNavigationResult(screen: AbstractScreen<*>? = _screenInfo?.screen) {
        val activity = activity as? ScreenActivity
        val registry = activity?.navigationResultRegistry ?: return
        val requestId = attachInfo?.launchedForResultRequestId ?: return
        val resultData = screen?.resultData
        if (resultData != null) {
            registry.onResult(requestId, resultData)
        } else {
            registry.onCancel(requestId)
        }
    }

    override fun toString(): String {
        // The route is appended only while attached.
        val attachInfo = attachInfo ?: return super.toString()
        return super.toString() + " (route=" + attachInfo.target.route + ")"
    }

    private fun createScreen(
        layoutInflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): ScreenInfo? {
        val activity = requireActivity()
        val attachInfo = attachInfo ?: error("Fragment not attached")
        val screenInfo = inflateScreen(activity, layoutInflater, savedInstanceState)
        screenInfo.screen.launchedForResultRequestId = attachInfo.launchedForResultRequestId
        // The screen's own state is nested under KEY_STATE_SCREEN_STATE, as written by
        // onSaveInstanceState. The whole bundle still goes to performAttach.
        val screenSavedState = savedInstanceState?.getBundle(KEY_STATE_SCREEN_STATE)
        screenInfo.screen.performCreate(
            activity.window,
            attachInfo.target.route,
            screenSavedState
        )

        // The screen finished inside performCreate, so it is destroyed right away. onCreate will
        // not keep it.
        if (screenInfo.screen.isFinishing) {
            screenInfo.screen.performDestroy()
        }
        return screenInfo
    }

    private fun inflateScreen(
        activity: Activity,
        layoutInflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): ScreenInfo {
        val attachInfo = attachInfo!!
        val screenFactory = attachInfo.screenFactory

        // No-op: content views are set through the content view holder below.
        val addView:
                    (
                    view: View, layoutParams: ViewGroup.LayoutParams
                ) -> Unit =
            { _, _ -> }

        val decorViewController = DecorViewControllerImpl(activity, addView)
        val screenWindowFlags = ScreenWindowFlagsImpl(activity.window)
        val screenOrientation = ScreenOrientationImpl(activity)

        val screen = screenFactory()

        // Content views set before onCreateView are only held by ContentViewHolder, and
        // onCreateView moves them into the decor view. A view that already has a parent is
        // rejected.
        val addViewToDecorView: (View, ViewGroup.LayoutParams) -> Unit = { view, layoutParams ->
            if (view.parent != null) {
                throw IllegalArgumentException("View " + view + " already has parent")
            }
            if (viewCreated) {
                decorViewController.setContentView(view, layoutParams)
            }
        }
        val setContentSensitive: (Boolean) -> Unit = { contentSensitive ->
            if (viewCreated) {
                decorViewController.setContentSensitive(contentSensitive)
            }
        }
        val contentViewOwner = ContentViewHolder(
            layoutInflater = layoutInflater,
            addViewFunction = addViewToDecorView,
            setContentSensitive = setContentSensitive
        )

        val events = object : ScreenEvents {
            // Only real changes are stored and relayed to the activity.
            override fun onHasEnabledBackPressCallbacksChanged(hasEnabledCallbacks: Boolean) {
                if (fragmentHasEnabledBackPressCallbacks == hasEnabledCallbacks) {
                    return
                }
                fragmentHasEnabledBackPressCallbacks = hasEnabledCallbacks
                notifyActivityBackPressCallbacksChanged()
            }

            // Calls made while _screenInfo is still null are ignored. This includes calls made
            // during performCreate, before onCreate stores the result; onCreate then checks
            // isFinishing instead.
            override fun finishScreen() {
                if (_screenInfo == null) {
                    return
                }
                finishSelf()
            }

            // The result argument is not used here; deliverNavigationResult reads the screen's
            // resultData.
            override fun <Result> finishScreenWithResult(result: Result?) {
                if (_screenInfo == null) {
                    return
                }
                finishSelf()
            }

            override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
                return this@ScreenFragment.shouldShowRequestPermissionRationale(permission)
            }

            // The hosting activity's configuration change decides this.
            override fun isChangingConfigurations(): Boolean {
                return activity.isChangingConfigurations
            }

            override fun isRecreatingForNewRoute(): Boolean {
                return this@ScreenFragment.isRecreatingForNewRoute
            }
        }

        val activityActivityResultRegistry = (activity as ScreenActivity).activityResultRegistry
        val activityNavigationResultRegistry = activity.navigationResultRegistry
        screen.performAttach(
            context = activity,
            savedState = savedInstanceState,
            application = activity.application,
            contentViewOwner = contentViewOwner,
            screenEvents = events,
            insetsController = decorViewController.insetsController,
            activityResultRegistry = activityActivityResultRegistry,
            navigationResultRegistry = activityNavigationResultRegistry,
            layoutInflater = layoutInflater,
            appNavigator = activity.appNavigator,
            debugOverlayRegistry = activity.debugOverlayRegistry,
            pictureInPictureModeDispatcher = activity.pictureInPictureModeDispatcher,
            windowFlags = screenWindowFlags,
            actionModeProvider = activity,
            screenOrientation = screenOrientation,
            clientSideCertificateChooserOwner = activity,
            launchId = attachInfo.launchId,
            viewModelStore = this@ScreenFragment.viewModelStore,
            // The hosting ScreenActivity provides these
            viewModelStoreOwner = activity,
            defaultViewModelProviderFactory = activity,
            hiltActivity = activity
        )

        return ScreenInfo(
            screen = screen,
            decorViewController = decorViewController,
            contentViewOwner = contentViewOwner,
            screenWindowFlags = screenWindowFlags,
            screenOrientation = screenOrientation
        )
    }

    /**
     * If this fragment is primary, it pops now. Otherwise the pop waits until it becomes primary.
     * The result of [screen] is delivered right away in both cases.
     */
    private fun finishSelf(screen: AbstractScreen<*>? = _screenInfo?.screen) {
        val fragmentActivity = activity as? ScreenActivity ?: return
        if (isPrimaryNavigationFragment) {
            fragmentActivity.appNavigator.popBackStack()
        } else {
            this.popWhenResumed = true
        }
        deliverNavigationResult(screen)
    }

    /**
     * Changes are relayed only while primary. On becoming primary, the stored state is sent. On
     * losing primary status nothing is sent, because the flag is already false.
     */
    private fun notifyActivityBackPressCallbacksChanged() {
        if (!isPrimaryNavigationFragment) {
            return
        }

        val screenActivity = activity as? ScreenActivity ?: return
        screenActivity.onPrimaryFragmentHasEnabledCallbacks(fragmentHasEnabledBackPressCallbacks)
    }

    /**
     * The screen's window flags apply only while it is primary and are released otherwise.
     * Orientation in updateScreenOrientation follows the same rule.
     */
    private fun updateScreenWindowFlags() {
        _screenInfo ?: return
        when {
            isPrimaryNavigationFragment -> _screenInfo!!.screenWindowFlags.restore()
            else -> _screenInfo!!.screenWindowFlags.release()
        }
    }

    private fun updateScreenOrientation() {
        _screenInfo ?: return
        when {
            isPrimaryNavigationFragment -> _screenInfo!!.screenOrientation.restore()
            else -> _screenInfo!!.screenOrientation.release()
        }
    }

    companion object {
        private const val KEY_STATE_SCREEN_STATE = "dorvezo:screen:state"
    }
}
