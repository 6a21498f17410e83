package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.CallIntegration
import javax.inject.Inject

/**
 * The screen of the CallIntegration route. No file says what it shows, so it has no content of its own.
 */
class CallIntegrationActivity @Inject constructor() : GuiAbstractScreen<CallIntegration>()
