package cz.dorvezo.android.data.screen.routing

import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import kotlin.reflect.KClass

/**
 * Route classes map to factories of the screens showing them.
 */
class ScreenDestinationsRegistry {

    private val factories: MutableMap<KClass<out Routes>, () -> AbstractScreen<out Routes>> = mutableMapOf()

    fun registerScreenDestination(routeClass: KClass<out Routes>, factory: () -> AbstractScreen<out Routes>) {
        factories[routeClass] = factory
    }

    fun getScreenFactoryForRoute(route: Routes): () -> AbstractScreen<out Routes> =
        factories[route::class] ?: throw IllegalStateException("No screen destination registered for route ${route::class}")
}
