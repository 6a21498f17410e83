package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.DndRules
import javax.inject.Inject

/**
 * The screen of the DndRules route. No file says what it shows, so it has no content of its own.
 */
class DndRulesActivity @Inject constructor() : GuiAbstractScreen<DndRules>()
