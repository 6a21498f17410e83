package cz.dorvezo.android.data.screen.ui

import android.os.Bundle
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.android.data.screen.routing.Router

/**
 * Shows a route registered with [Router.AddRouteBuilder.composable]: its composable, with the
 * screen's launch id, result registry, result request id and navigator in the composition locals.
 */
class ComposableRouteScreen : AbstractScreen<Routes>() {

    // The activity's extras carry the saved-state owner Hilt's view model factory needs.
    override val defaultViewModelCreationExtras: CreationExtras
        get() = (baseContext as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras

    override fun onCreate(routeData: Routes, savedInstanceState: Bundle?) {
        val content = Router.composableDestinationsRegistry.getComposableForRoute(routeData).materializeComposable()
        setContentView(ComposeView(this).apply {
            setViewTreeLifecycleOwner(this@ComposableRouteScreen)
            setViewTreeViewModelStoreOwner(this@ComposableRouteScreen)
            setContent {
                CompositionLocalProvider(
                    LocalLaunchId provides launchId,
                    LocalNavigationResultRegistry provides navigationResultRegistry,
                    LocalLaunchedForResultRequestId provides launchedForResultRequestId,
                    LocalAppNavigator provides appNavigator,
                ) { content() }
            }
        })
    }
}
