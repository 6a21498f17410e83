package cz.dorvezo.softphone.quickdial

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.EditQuickDial
import javax.inject.Inject

/**
 * The screen of the EditQuickDial route. No file says what it shows, so it has no content of its own.
 */
class EditQuickDialActivity @Inject constructor() : GuiAbstractScreen<EditQuickDial>()
