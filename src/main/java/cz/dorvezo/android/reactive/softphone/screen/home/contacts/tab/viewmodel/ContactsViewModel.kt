/*
 * Builds the contacts tab's state once, when the view model is created: one address-book source
 * whose paging flow and section headers both derive from a single flow. That flow loads every
 * contact through searchContacts with an empty term and no phone-number filter. Because both come
 * from the same list, the header ranges index exactly the rows the pager shows. The permission is
 * checked only at construction, so granting it later changes nothing until a new view model is
 * made. A contact click navigates to person details by the contact's id.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.paging.PagingData
import cz.dorvezo.android.data.routing.routes.ContactSource
import cz.dorvezo.android.data.routing.routes.Details
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.contacts.ContactSourceType
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** The contacts tab: the address book's contacts under their initials; a click opens the contact's details. */
@HiltViewModel
class ContactsViewModel @Inject constructor(
    @ApplicationContext context: Context,
    contactsRepository: ContactsRepository,
    private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<ContactsViewModel.UiState> {
    /** One page per contact source, [initialPage] shown first; without the permission no contacts are listed. */
    data class UiState(
        val sources: List<ContactSourceUiState>,
        val initialPage: ContactSource.Type,
        val contactsPermissionGranted: Boolean,
    )

    /**
     * One pager page: type is matched against UiState.initialPage, title is translated for the
     * tab, and the contacts and headers flows feed ContactsList.
     */
    data class ContactSourceUiState(
        val type: ContactSource.Type,
        val title: TranslationRequest,
        val contactsPaging: Flow<PagingData<ContactsRepository.Contact>>,
        val headers: StateFlow<List<ContactsRepository.ContactSection>>,
    )

    /**
     * The whole list arrives in one emission. emptyList() is the value passed to toStateFlow, so
     * both derived flows have something to show before loading ends.
     */
    private val contacts = flow { emit(contactsRepository.searchContacts("", withPhoneNumbersOnly = false)) }.toStateFlow(emptyList())

    /**
     * sections groups indices by the uppercased first letter and spans each group from its first
     * to its last index. For example, names Adam, alice, Bob give A 0..1 and B 2..2; groupBy keeps
     * the order in which letters first appear.
     */
    override val uiState: StateFlow<UiState> = mutableUiState(
        UiState(
            sources = listOf(
                ContactSourceUiState(
                    type = ContactSource.Type.AddressBook,
                    title = TranslationRequest.raw(ContactSourceType.AddressBook.getLabel()),
                    contactsPaging = contacts.map { PagingData.from(it) },
                    headers = contacts.map(::sections).toStateFlow(emptyList()),
                )
            ),
            initialPage = ContactSource.Type.AddressBook,
            contactsPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED,
        )
    ).asUiState()

    fun onContactClicked(contact: ContactsRepository.Contact) {
        // The route carries only the contact's id, not its number.
        navigator.navigateTo { destination(Details.Person(PersonDetailsRequest(contactId = contact.id))) }
    }

    /** Consecutive contacts sharing an initial form one section. */
    private fun sections(contacts: List<ContactsRepository.Contact>): List<ContactsRepository.ContactSection> =
        contacts.indices.groupBy { contacts[it].name.take(1).uppercase() }
            .map { (title, indices) -> ContactsRepository.ContactSection(title, indices.first()..indices.last()) }
}
