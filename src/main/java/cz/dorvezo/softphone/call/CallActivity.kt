package cz.dorvezo.softphone.call

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.Call
import javax.inject.Inject

/**
 * The screen of the Call route. No file says what it shows, so it has no content of its own.
 */
class CallActivity @Inject constructor() : GuiAbstractScreen<Call>()
