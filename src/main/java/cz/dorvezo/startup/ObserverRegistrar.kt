/*
 * Contract for a class named in the manifest meta-data that fills an ObserverBundle.
 * StartupHandler creates it by reflection through a no-argument constructor the first time a stage
 * touches the observers.
 */
package cz.dorvezo.startup

/**
 * Hands the startup its observers. Embryo creates the registrar the manifest names under
 * [META_DATA_NAME] and asks it for its observers once, before the first stage.
 */
interface ObserverRegistrar {

    fun registerStartupObserver(observerBundle: ObserverBundle)

    /**
     * The observers in the order they were added; every stage calls them in this order.
     */
    class ObserverBundle {
        private val observers = mutableListOf<DefaultStartupLifecycleObserver>()

        fun add(observer: DefaultStartupLifecycleObserver) {
            observers.add(observer)
        }

        // Iterates a copy, so an observer added while a stage runs does not disturb the loop and
        // is first called at the next stage.
        internal fun forEach(action: (DefaultStartupLifecycleObserver) -> Unit) = observers.toList().forEach(action)
    }

    companion object {
        const val META_DATA_NAME = "cz.dorvezo.startup.ObserverRegistrar"
    }
}
