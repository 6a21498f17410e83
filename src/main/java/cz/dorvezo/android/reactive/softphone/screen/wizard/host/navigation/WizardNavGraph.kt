package cz.dorvezo.android.reactive.softphone.screen.wizard.host.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen
import cz.dorvezo.android.reactive.softphone.screen.wizard.host.composable.WizardScreenRoute

/**
 * Registers the wizard screens with the application's [Router].
 *
 * This function adds the [ReactiveRoutes.WizardSetup] route, which presents the main wizard
 * flow composable screen.
 */
fun Router.AddRouteBuilder.wizardGraph() {
    // The route is registered by its class, so this entry matches the WizardSetup route type.
    composable(ReactiveRoutes.WizardSetup::class) {
        // WizardScreenRoute runs inside ComposableScreen rather than being registered directly.
        ComposableScreen {
            WizardScreenRoute()
        }
    }
}
