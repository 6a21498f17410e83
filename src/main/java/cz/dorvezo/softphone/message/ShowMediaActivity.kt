package cz.dorvezo.softphone.message

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.MediaPreview
import javax.inject.Inject

/**
 * The screen of the MediaPreview route. No file says what it shows, so it has no content of its own.
 */
class ShowMediaActivity @Inject constructor() : GuiAbstractScreen<MediaPreview>()
