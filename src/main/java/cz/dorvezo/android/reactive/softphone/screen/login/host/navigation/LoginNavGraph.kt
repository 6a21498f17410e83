/*
 * Adds the login routes to a router's route builder. The app-wide registration in reactiveGraphs
 * calls it. Each entry comes from ComposableSingletonsLoginNavGraph. Five entries go through
 * composableScreen, which wraps them in the app theme and a surface filling the screen. Three go
 * through composableDialogScreen, which applies the theme only.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.main.composable.composableDialogScreen
import cz.dorvezo.android.reactive.softphone.screen.main.composable.composableScreen

/**
 * Registers every login route on this builder: the host and each sign-in method as full screens,
 * and the error variants as dialog screens.
 */
internal fun Router.AddRouteBuilder.loginGraph() {
    // Each entry's route type is inferred from the parameter of its content lambda, so that type
    // decides which route class the entry is registered under.
    composableScreen(ComposableSingletonsLoginNavGraph.hostScreen)
    composableScreen(ComposableSingletonsLoginNavGraph.usernamePasswordScreen)
    composableScreen(ComposableSingletonsLoginNavGraph.passCodeScreen)
    composableScreen(ComposableSingletonsLoginNavGraph.phoneScreen)
    composableScreen(ComposableSingletonsLoginNavGraph.webScreen)
    // Error routes use composableDialogScreen rather than composableScreen, so each one is
    // registered as a dialog.
    composableDialogScreen(ComposableSingletonsLoginNavGraph.genericErrorDialog)
    composableDialogScreen(ComposableSingletonsLoginNavGraph.networkErrorDialog)
    composableDialogScreen(ComposableSingletonsLoginNavGraph.certificateErrorDialog)
}
