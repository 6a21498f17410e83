package cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel

import androidx.paging.PagingData
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** The contact search. */
class ContactSearchViewModel {
    /** Paged results for [searchTerm], and [filteredContacts]: plain names (earlier searches) offered to pick. */
    data class UiState(
        val contactSearch: Flow<PagingData<ContactsRepository.Contact>> = emptyFlow(),
        val filteredContacts: List<String> = emptyList(),
        val searchTerm: String = "",
    )
}
