/*
 * Gathers every feature's route registrations into one builder extension, so a router set up with
 * reactiveGraphs knows all the app's composable routes. Each call adds its routes to the same
 * builder.
 */
package cz.dorvezo.android.reactive.softphone.screen.main.navigation

import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.checks.navigation.deviceCapabilityChecks
import cz.dorvezo.android.reactive.softphone.screen.dev.navigatiopn.debugSettingsGraph
import cz.dorvezo.android.reactive.softphone.screen.dialog.navigation.dialogsGraph
import cz.dorvezo.android.reactive.softphone.screen.home.host.composable.homeGraph
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.navigation.quickDialGraph
import cz.dorvezo.android.reactive.softphone.screen.initial.navigation.initialGraph
import cz.dorvezo.android.reactive.softphone.screen.login.host.navigation.loginGraph
import cz.dorvezo.android.reactive.softphone.screen.person.composable.personDetailsGraph
import cz.dorvezo.android.reactive.softphone.screen.picker.navigation.pickersGraph
import cz.dorvezo.android.reactive.softphone.screen.wizard.host.navigation.wizardGraph

/** Registers every composable route of the app. */
fun Router.AddRouteBuilder.reactiveGraphs() {
    // Each graph adds its own route classes to the shared builder. Adding a feature's screens
    // means adding its graph call to this list.
    homeGraph()
    loginGraph()
    debugSettingsGraph()
    deviceCapabilityChecks()
    wizardGraph()
    dialogsGraph()
    initialGraph()
    pickersGraph()
    quickDialGraph()
    personDetailsGraph()
}
