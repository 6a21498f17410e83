/*
 * Pairs a route with a Bundle of extras, which is empty unless one is given.
 */
package cz.dorvezo.android.data.screen.routing

import android.os.Bundle
import cz.dorvezo.android.data.routing.routes.Routes

data class NavigationTarget(
    val route: Routes,
    val extras: Bundle = Bundle(),
)
