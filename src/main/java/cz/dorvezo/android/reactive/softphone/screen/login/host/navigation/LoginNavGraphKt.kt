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
    composableScreen<ReactiveRoutes.Login.Host> {
    }
    composableScreen<ReactiveRoutes.Login.UsernamePassword> {
    }
    composableScreen<ReactiveRoutes.Login.PassCode> {
    }
    composableScreen<ReactiveRoutes.Login.Phone> {
    }
    composableScreen<ReactiveRoutes.Login.Web> {
    }
    // Error routes use composableDialogScreen rather than composableScreen, so each one is
    // registered as a dialog.
    composableDialogScreen<ReactiveRoutes.Login.ErrorDialog.Generic> {
    }
    composableDialogScreen<ReactiveRoutes.Login.ErrorDialog.Network> {
    }
    composableDialogScreen<ReactiveRoutes.Login.ErrorDialog.CertificateError> {
    }
}
