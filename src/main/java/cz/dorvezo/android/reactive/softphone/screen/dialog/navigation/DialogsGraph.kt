/*
 * Registers two dialog destinations on the router's route builder, mapping each route class to its
 * composable wrapped in ComposableScreen.
 */
package cz.dorvezo.android.reactive.softphone.screen.dialog.navigation

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.dialog.logs.composable.ShareLogFileDialog
import cz.dorvezo.android.reactive.softphone.screen.dialog.player.composable.CallRecordingPlayerRoute
import cz.dorvezo.android.reactive.softphone.screen.main.composable.ComposableScreen

fun Router.AddRouteBuilder.dialogsGraph() {
    composable(ReactiveRoutes.HandleLogFileDialog::class) {
        ComposableScreen { ShareLogFileDialog() }
    }
    composable(ReactiveRoutes.CallRecordingPlayerDialog::class) {
        // The lambda's argument goes straight to the player route; the log dialog above takes
        // none.
        ComposableScreen { CallRecordingPlayerRoute(it) }
    }
}
