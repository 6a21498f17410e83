/*
 * Declares how a caller registers a result contract with a callback and gets back a launcher typed
 * to that contract's route.
 */
package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes

interface NavigationResultCaller {

    fun <Route : Routes, Result> registerForNavigationResult(
        contract: NavigationResultContract<Route, Result>,
        onResult: NavigationResultCallback<Result>
    ): NavigationResultLauncher<Route>
}
