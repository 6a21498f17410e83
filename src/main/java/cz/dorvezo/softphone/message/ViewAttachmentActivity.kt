package cz.dorvezo.softphone.message

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.ViewAttachment
import javax.inject.Inject

/**
 * The screen of the ViewAttachment route. No file says what it shows, so it has no content of its own.
 */
class ViewAttachmentActivity @Inject constructor() : GuiAbstractScreen<ViewAttachment>()
