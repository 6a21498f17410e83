/*
 * Registers four debug settings destinations on the router's route builder, each mapping a route
 * class to a screen wrapper that renders that route's own composable with preview mode turned off.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.navigatiopn

import cz.dorvezo.android.data.routing.routes.DebugSettings
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen

/**
 * Declared as an extension on the builder, so it can only be called where a Router.AddRouteBuilder
 * receiver is in scope.
 */
fun Router.AddRouteBuilder.debugSettingsGraph() {
    composable(DebugSettings.Menu::class) { route ->
        ComposableScreen { route.DebugSettingsMenuComposable(isPreview = false) }
    }

    composable(DebugSettings.Preferences::class) { route ->
        ComposableScreen { route.DebugPreferencesComposable(isPreview = false) }
    }

    composable(DebugSettings.AccountsList::class) { route ->
        ComposableScreen { route.DebugAccountsListComposable(isPreview = false) }
    }

    composable(DebugSettings.AccountKeyChanger::class) {route ->
        ComposableScreen { route.DebugAccountKeyChangerComposable(isPreview = false) }
    }
}
