/*
 * Registers the quick-dial edit destination on the router, so navigating to a QuickDialEdit route
 * opens the edit screen for that route's quickDialId.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.composable.QuickDialEditScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.main.composable.composableScreen

fun Router.AddRouteBuilder.quickDialGraph() {
    composableScreen<ReactiveRoutes.QuickDialEdit> { route ->
        QuickDialEditScreenRoute(route.quickDialId)
    }
}
