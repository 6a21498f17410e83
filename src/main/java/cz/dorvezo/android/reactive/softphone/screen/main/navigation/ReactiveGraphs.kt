package cz.dorvezo.android.reactive.softphone.screen.main.navigation

import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.home.host.composable.homeGraph

/** Registers every composable route of the app. */
fun Router.AddRouteBuilder.reactiveGraphs() {
    homeGraph()
}
