package cz.dorvezo.forms.activity

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.forms.BackupConfiguration
import javax.inject.Inject

/**
 * The screen of the BackupConfiguration route. No file says what it shows, so it has no content of its own.
 */
class BackupConfigurationActivity @Inject constructor() : GuiAbstractScreen<BackupConfiguration>()
