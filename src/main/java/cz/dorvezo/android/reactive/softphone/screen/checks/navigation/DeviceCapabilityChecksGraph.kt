/*
 * Registers the device capability checks destination on the router, showing its screen route
 * inside the shared ComposableScreen wrapper.
 */
package cz.dorvezo.android.reactive.softphone.screen.checks.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.checks.composable.DeviceCapabilityChecksScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen

fun Router.AddRouteBuilder.deviceCapabilityChecks() {
    // The route class itself is the key that selects this content.
    composable(ReactiveRoutes.DeviceCapabilityChecks::class) {
        ComposableScreen {
            DeviceCapabilityChecksScreenRoute()
        }
    }
}
