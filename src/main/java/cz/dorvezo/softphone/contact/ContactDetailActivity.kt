package cz.dorvezo.softphone.contact

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.Details
import javax.inject.Inject

/**
 * The screen of the Details.Person route. No file says what it shows, so it has no content of its own.
 */
class ContactDetailActivity @Inject constructor() : GuiAbstractScreen<Details.Person>()
