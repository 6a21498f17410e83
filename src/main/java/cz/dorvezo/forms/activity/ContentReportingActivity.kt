package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.ContentReporting
import javax.inject.Inject

/**
 * The screen of the ContentReporting route. No file says what it shows, so it has no content of its own.
 */
class ContentReportingActivity @Inject constructor() : GuiAbstractScreen<ContentReporting>()
