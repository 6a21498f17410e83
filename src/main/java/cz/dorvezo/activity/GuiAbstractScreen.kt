/*
 * Screen base whose getService passes a service-class lookup straight to Embryo.getService and
 * returns its result as T.
 */
package cz.dorvezo.activity

import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen
import cz.dorvezo.startup.Embryo

/**
 * Base of the app's own screens.
 */
abstract class GuiAbstractScreen<R : Routes> : AbstractScreen<R>() {
    fun <T> getService(serviceClass: Class<T>): T = Embryo.getService(serviceClass)
}
