/*
 * Base startup registrar of the GUI, left open so that a subclass can register observers; its own
 * registration does nothing.
 */
package cz.dorvezo.app

import cz.dorvezo.startup.ObserverRegistrar

/**
 * The GUI's registrar. It has no observers of its own; the app's registrar adds its observers
 * after calling this one.
 */
open class GuiObserverRegistrar : ObserverRegistrar {

    override fun registerStartupObserver(observerBundle: ObserverRegistrar.ObserverBundle) {
    }
}
