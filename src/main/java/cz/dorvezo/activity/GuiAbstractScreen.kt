package cz.dorvezo.activity

import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.AbstractScreen

/**
 * Base of the app's own screens.
 */
abstract class GuiAbstractScreen<R : Routes> : AbstractScreen<R>()
