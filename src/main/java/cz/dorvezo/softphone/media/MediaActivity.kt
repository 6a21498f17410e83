package cz.dorvezo.softphone.media

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.Media
import javax.inject.Inject

/**
 * The screen of the Media route. No file says what it shows, so it has no content of its own.
 */
class MediaActivity @Inject constructor() : GuiAbstractScreen<Media>()
