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
    composableScreen(ComposableSingletonsLoginNavGraph.`lambda-1`)
    composableScreen(ComposableSingletonsLoginNavGraph.`lambda-2`)
    composableScreen(ComposableSingletonsLoginNavGraph.`lambda-3`)
    composableScreen(ComposableSingletonsLoginNavGraph.`lambda-4`)
    composableScreen(ComposableSingletonsLoginNavGraph.`lambda-5`)
    // Error routes use composableDialogScreen rather than composableScreen, so each one is
    // registered as a dialog.
    composableDialogScreen(ComposableSingletonsLoginNavGraph.`lambda-6`)
    composableDialogScreen(ComposableSingletonsLoginNavGraph.`lambda-7`)
    composableDialogScreen(ComposableSingletonsLoginNavGraph.`lambda-8`)
}
