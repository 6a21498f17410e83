package cz.dorvezo.android.reactive.softphone.screen.picker.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen
import cz.dorvezo.android.reactive.softphone.screen.picker.account.composable.AccountPickerRoute
import cz.dorvezo.android.reactive.softphone.screen.picker.contact.composable.ContactPickerRoute
import cz.dorvezo.android.reactive.softphone.screen.picker.dialaction.composable.DialActionPickerRoute

/**
 * Registers the contact, dial-action and account picker destinations, each keyed by its route
 * class; every picker screen is wrapped in ComposableScreen and receives the matched route object
 * r.
 */
fun Router.AddRouteBuilder.pickersGraph() {
    composable(ReactiveRoutes.ContactPicker::class) { r ->
        ComposableScreen {
            ContactPickerRoute(r)
        }
    }
    composable(ReactiveRoutes.DialActionPicker::class) { r ->
        ComposableScreen {
            DialActionPickerRoute(r)
        }
    }
    composable(ReactiveRoutes.AccountPicker::class) { r ->
        ComposableScreen {
            AccountPickerRoute(r)
        }
    }
}
