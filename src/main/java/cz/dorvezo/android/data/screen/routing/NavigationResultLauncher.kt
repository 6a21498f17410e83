package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.routes.Routes

/**
 * An interface for launching a destination for result.
 *
 * @see rememberNavigationResultLauncher
 */
interface NavigationResultLauncher<Route : Routes> {
    /**
     * Opens route as a destination launched for result.
     */
    fun launch(route: Route)
}
