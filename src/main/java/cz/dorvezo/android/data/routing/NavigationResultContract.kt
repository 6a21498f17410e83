/*
 * Holds the class of a Routes subtype together with a result type's class.
 */
package cz.dorvezo.android.data.routing

import cz.dorvezo.android.data.routing.routes.Routes

data class NavigationResultContract<Route : Routes, Result>(
    val routeClass: Class<Route>,
    val resultClass: Class<Result>,
)
