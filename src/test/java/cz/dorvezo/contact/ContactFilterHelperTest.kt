package cz.dorvezo.contact

import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.preferences.GuiPreferences
import cz.dorvezo.stubs.SoftphoneEngine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactFilterHelperTest {

    @Test
    fun aStoredFilterHoldsWhileItsSourceIsProvisionedElseTheFirstSourceReplacesIt() {
        val selected = GuiPreferences.instance().selectedContactFilter
        // CardDav is listed first, so its DAV filter is the one that replaces a stale choice.
        SoftphoneEngine.contactSources += listOf(ContactSourceType.CardDav, ContactSourceType.AddressBook)

        selected.set(ContactFilter.ADDRESS_BOOK.value)
        // The stored filter is kept because the address book is among the provided sources.
        assertEquals(ContactFilter.ADDRESS_BOOK, ContactFilterHelper.getCurrentContactFilter())

        // Google is not provisioned, and smart contacts are off: the first source is chosen and stored.
        for (stale in listOf(ContactFilter.GOOGLE, ContactFilter.SMART_CONTACT)) {
            selected.set(stale.value)
            assertEquals(ContactFilter.DAV, ContactFilterHelper.getCurrentContactFilter())
            // The replacement is also written back to the preference.
            assertEquals(ContactFilter.DAV.value, selected.get())
        }
    }
}
