package cz.dorvezo.android.reactive.softphone.screen.picker.contact.viewmodel

import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem

/** The contact picker. */
class ContactPickerViewModel {
    /** The contact chosen in the list and its numbers to pick from; both null until one is chosen. */
    data class UiState(
        val selectedContact: ContactsRepository.Contact?,
        val numbers: List<ContactNumberItem>?,
    )
}
