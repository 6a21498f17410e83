package cz.dorvezo.android.reactive.softphone.screen.picker.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen
import cz.dorvezo.android.reactive.softphone.screen.picker.account.composable.AccountPickerRoute
import cz.dorvezo.android.reactive.softphone.screen.picker.contact.composable.ContactPickerRoute
import cz.dorvezo.android.reactive.softphone.screen.picker.dialaction.composable.DialActionPickerRoute

/**
 * Registers the contact, dial-action and account picker destinations, each keyed by its route
 * class; every picker screen is wrapped in ComposableScreen and receives the matched route.
 */
fun Router.AddRouteBuilder.pickersGraph() {
    composable(ReactiveRoutes.ContactPicker::class) { route ->
        ComposableScreen {
            ContactPickerRoute(route)
        }
    }
    composable(ReactiveRoutes.DialActionPicker::class) { route ->
        ComposableScreen {
            DialActionPickerRoute(route)
        }
    }
    composable(ReactiveRoutes.AccountPicker::class) { route ->
        ComposableScreen {
            AccountPickerRoute(route)
        }
    }
}
