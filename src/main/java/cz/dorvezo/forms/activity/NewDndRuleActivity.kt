package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.NewDndRule
import javax.inject.Inject

/**
 * The screen of the NewDndRule route. No file says what it shows, so it has no content of its own.
 */
class NewDndRuleActivity @Inject constructor() : GuiAbstractScreen<NewDndRule>()
