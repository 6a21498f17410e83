package cz.dorvezo.softphone.app

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.Home
import javax.inject.Inject

/**
 * The screen of the Home route. No file says what it shows, so it has no content of its own.
 */
class HomeActivity @Inject constructor() : GuiAbstractScreen<Home>()
