package cz.dorvezo.android.data.screen.ui

import cz.dorvezo.android.data.screen.routing.NavigationTarget

/**
 * A screen host that may be recreated to show a new route.
 */
interface ScreenWithRouteRecreation {
    val navigationTarget: NavigationTarget?

    fun markRecreatingForNewRoute()
}
