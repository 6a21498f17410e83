package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.RestoreConfiguration
import javax.inject.Inject

/**
 * The screen of the RestoreConfiguration route. No file says what it shows, so it has no content of its own.
 */
class RestoreConfigurationActivity @Inject constructor() : GuiAbstractScreen<RestoreConfiguration>()
