/*
 * Declares a suspending call that opens a route under a result contract and resumes with the
 * NavigationResult that the screen delivers.
 */
package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes

interface ResultNavigator {
    suspend fun <Route : Routes, Result : Any> navigateForResult(
        contract: NavigationResultContract<Route, Result>,
        route: Route
    ): NavigationResult<Result>
}
