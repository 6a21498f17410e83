/*
 * Describes one navigation as an ordered list of targets plus options, and takes its Android task
 * from the first target.
 */
package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.routes.AndroidTask
import cz.dorvezo.android.data.routing.routes.Routes
import kotlin.jvm.JvmStatic

data class NavigationRequest(
    val destinations: List<NavigationTarget>,
    val navOptions: NavigationOptions = NavigationOptions.Builder().build(),
) {
    companion object {

        /**
         * JvmStatic lets Java call these as static methods; the one-argument form uses default
         * options.
         */
        @JvmStatic
        fun ofSingleDestination(
            destination: Routes
        ): NavigationRequest {
            return ofSingleDestination(destination, NavigationOptions.Builder().build())
        }

        @JvmStatic
        fun ofSingleDestination(
            destination: Routes,
            navOptions: NavigationOptions
        ): NavigationRequest {
            return NavigationRequest(
                destinations = listOf(NavigationTarget(destination)), navOptions = navOptions
            )
        }
    }

    /**
     * An empty list throws here during construction, before init runs, because initializers and
     * init blocks run in declaration order.
     */
    val task: AndroidTask = destinations.firstOrNull()?.route?.task
        ?: throw IllegalArgumentException("At least one destination must be specified")

    /**
     * For example, targets whose tasks are A, A and B fail here, because the tasks are compared
     * with equals.
     */
    init {
        // Ensure all destinations have the same task
        require(destinations.all { it.route.task == task }) { "All destinations must have the same task" }
    }
}
