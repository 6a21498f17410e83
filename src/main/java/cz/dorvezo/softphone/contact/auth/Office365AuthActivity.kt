package cz.dorvezo.softphone.contact.auth

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.SourceAuth
import javax.inject.Inject

/**
 * The screen of the SourceAuth.Office365 route. No file says what it shows, so it has no content of its own.
 */
class Office365AuthActivity @Inject constructor() : GuiAbstractScreen<SourceAuth.Office365>()
