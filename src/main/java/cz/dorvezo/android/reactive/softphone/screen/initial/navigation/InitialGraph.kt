/*
 * Adds the initial screen to the router's route graph, showing InitialSelector inside a
 * ComposableScreen wrapper.
 */
package cz.dorvezo.android.reactive.softphone.screen.initial.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.initial.composable.InitialSelector
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen

fun Router.AddRouteBuilder.initialGraph() {
    composable(ReactiveRoutes.Initial::class) { route ->
        ComposableScreen {
            // The route instance given by the composable callback is passed on to InitialSelector
            // unchanged.
            InitialSelector(route)
        }
    }
}
