/*
 * Collects routes in call order along with option settings, then turns them into a
 * NavigationRequest.
 */
package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.routes.Routes

class NavigationRequestBuilder {

    private val _destinations: MutableList<Routes> = mutableListOf()
    private val _navOptionsBuilder: NavigationOptions.Builder = NavigationOptions.Builder()

    fun destination(destination: Routes): NavigationRequestBuilder {
        _destinations.add(destination)
        return this
    }

    /**
     * Called with no argument, this turns stack replacement on.
     */
    fun replaceEntireStack(replaceEntireStack: Boolean = true): NavigationRequestBuilder {
        _navOptionsBuilder.setReplaceEntireStack(replaceEntireStack)
        return this
    }

    fun transition(transition: NavigationTransition): NavigationRequestBuilder {
        _navOptionsBuilder.setTransition(transition)
        return this
    }

    /**
     * build can be called more than once. With no destination added, or with routes from different
     * tasks, the NavigationRequest constructor throws IllegalArgumentException.
     */
    fun build(): NavigationRequest {
        val destinations = _destinations.map { NavigationTarget(it) }
        val navOptions = _navOptionsBuilder.build()
        return NavigationRequest(
            destinations = destinations,
            navOptions = navOptions,
        )
    }
}
