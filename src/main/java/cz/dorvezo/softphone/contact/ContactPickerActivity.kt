package cz.dorvezo.softphone.contact

import cz.dorvezo.activity.GuiAbstractScreen
import cz.dorvezo.android.data.routing.routes.ContactPicker
import javax.inject.Inject

/**
 * The screen of the ContactPicker route. No file says what it shows, so it has no content of its own.
 */
class ContactPickerActivity @Inject constructor() : GuiAbstractScreen<ContactPicker>()
