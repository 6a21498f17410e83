/*
 * Holds the two states of the contact picker: the search term with its results, and the chosen
 * contact with its numbers. Each call replaces one of them wholesale, and every repository read
 * runs synchronously on the calling thread. The filter for contacts with phone numbers is fixed
 * when the view model is created.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.contact.viewmodel

import androidx.paging.PagingData
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/** The contact picker: searches the contacts, then offers the numbers of the one chosen. */
@HiltViewModel(assistedFactory = ContactPickerViewModel.Factory::class)
class ContactPickerViewModel @AssistedInject constructor(
    @Assisted private val contactsWithPhoneNumbersOnly: Boolean,
    private val contactsRepository: ContactsRepository,
) : BaseViewModel(), UiStateOwner<ContactPickerViewModel.UiState> {

    /** The contact chosen in the list and its numbers to pick from; both null until one is chosen. */
    data class UiState(
        val selectedContact: ContactsRepository.Contact?,
        val numbers: List<ContactNumberItem>?,
    )

    private val _uiState = mutableUiState(UiState(null, null))
    override val uiState: StateFlow<UiState> = _uiState.asUiState()

    /**
     * The first search runs at construction, so the list is filled before the user types.
     */
    private val _searchState = mutableUiState(search(""))
    val searchState: StateFlow<ContactSearchViewModel.UiState> = _searchState.asUiState()

    /**
     * Every term change queries the repository again and replaces the whole search state.
     */
    fun onSearchTermChange(term: String) = _searchState.update { search(term) }

    /**
     * Choosing a contact loads its numbers at once; a second choice replaces the first.
     */
    fun onContactClick(contact: ContactsRepository.Contact) =
        _uiState.update { UiState(contact, contactsRepository.getNumbers(contact.id)) }

    fun onNumbersDismissed() = _uiState.update { UiState(null, null) }

    /**
     * The full result is wrapped in a single static page, so the list receives every match at once
     * instead of loading more while scrolling.
     */
    private fun search(term: String) = ContactSearchViewModel.UiState(
        contactSearch = flowOf(PagingData.from(contactsRepository.searchContacts(term, contactsWithPhoneNumbersOnly))),
        searchTerm = term,
    )

    @AssistedFactory
    interface Factory {
        fun create(contactsWithPhoneNumbersOnly: Boolean): ContactPickerViewModel
    }
}
