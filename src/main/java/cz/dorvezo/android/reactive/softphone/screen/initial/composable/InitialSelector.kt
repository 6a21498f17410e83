/*
 * Sends the app from the initial route to the screen named by its next value. It runs inside a
 * LaunchedEffect keyed on the route, so it fires once per route value. Replacing the entire stack
 * leaves no screen to go back to.
 */
package cz.dorvezo.android.reactive.softphone.screen.initial.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator

/** Opens the screen [ReactiveRoutes.Initial.next] names in place of the whole stack: the login or the setup wizard. */
@Composable
fun InitialSelector(route: ReactiveRoutes.Initial) {
    val navigator = LocalAppNavigator.current
    LaunchedEffect(route) {
        // Any Login value leads to the login host whatever it carries, while Wizard leads to the
        // setup wizard.
        val next = when (route.next) {
            is ReactiveRoutes.Initial.NextScreen.Login -> ReactiveRoutes.Login.Host
            ReactiveRoutes.Initial.NextScreen.Wizard -> ReactiveRoutes.WizardSetup
        }
        navigator.navigateTo { destination(next).replaceEntireStack() }
    }
}
