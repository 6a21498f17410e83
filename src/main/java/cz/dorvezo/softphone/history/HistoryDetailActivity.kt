package cz.dorvezo.softphone.history

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.Details
import javax.inject.Inject

/**
 * The screen of the Details.HistoryGroup route. No file says what it shows, so it has no content of its own.
 */
class HistoryDetailActivity @Inject constructor() : GuiAbstractScreen<Details.HistoryGroup>()
