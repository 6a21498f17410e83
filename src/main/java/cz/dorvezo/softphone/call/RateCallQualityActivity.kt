package cz.dorvezo.softphone.call

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.RateCallQuality
import javax.inject.Inject

/**
 * The screen of the RateCallQuality route. No file says what it shows, so it has no content of its own.
 */
class RateCallQualityActivity @Inject constructor() : GuiAbstractScreen<RateCallQuality>()
