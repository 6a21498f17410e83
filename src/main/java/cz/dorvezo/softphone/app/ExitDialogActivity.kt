package cz.dorvezo.softphone.app

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.ExitDialog
import javax.inject.Inject

/**
 * The screen of the ExitDialog route. No file says what it shows, so it has no content of its own.
 */
class ExitDialogActivity @Inject constructor() : GuiAbstractScreen<ExitDialog>()
