package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel

import androidx.paging.PagingData
import cz.dorvezo.android.data.routing.routes.ContactSource
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.libsoftphone.data.TranslationRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The contacts tab. */
class ContactsViewModel {
    /** One page per contact source, [initialPage] shown first; without the permission no contacts are listed. */
    data class UiState(
        val sources: List<ContactSourceUiState>,
        val initialPage: ContactSource.Type,
        val contactsPermissionGranted: Boolean,
    )

    data class ContactSourceUiState(
        val type: ContactSource.Type,
        val title: TranslationRequest,
        val contactsPaging: Flow<PagingData<ContactsRepository.Contact>>,
        val headers: StateFlow<List<ContactsRepository.ContactSection>>,
    )
}
