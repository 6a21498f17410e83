/*
 * Maps route classes to composable screens. getComposableForRoute returns a wrapper that reads the
 * map only when materializeComposable is called, so screens registered after that call are still
 * found, and a missing one throws at that point. The lookup uses the route's exact runtime class,
 * so a subclass needs its own entry.
 */
package cz.dorvezo.android.data.screen.routing

import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.Routes
import kotlin.reflect.KClass

class ComposableDestinationsRegistry {

    private val _destinations:
        MutableMap<KClass<out Routes>, @Composable (Routes) -> Unit> = mutableMapOf()

    fun registerComposableDestination(
        routeClass: KClass<out Routes>,
        composable: @Composable (Routes) -> Unit
    ) {
        // Registering the same class again replaces the earlier composable.
        _destinations[routeClass] = composable
    }

    fun <Route : Routes> getComposableForRoute(route: Route): DeferredComposableFunction {
        return DeferredComposableFunction {
            val composable = _destinations[route::class]
                ?: throw IllegalStateException("No composable destination registered for route ${route::class}");

            @Composable { composable(route) }
        }
    }

    fun interface DeferredComposableFunction {
        fun materializeComposable(): @Composable () -> Unit
    }

}
