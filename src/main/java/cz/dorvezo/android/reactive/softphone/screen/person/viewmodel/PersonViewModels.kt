/*
 * Three view models for the person details screen, each built by an assisted factory from the same
 * PersonDetailsRequest. PersonDetailsViewModel gives the app bar and the fixed list of tabs, and
 * PersonInfoViewModel gives the info tab's rows. All state is computed once at creation from
 * synchronous repository reads and never updated, since no bindings are passed to mutableUiState.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.viewmodel

import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.compose.theme.ImageDescriptor
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsAppBarData
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsPageData
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonDetailsUiState
import cz.dorvezo.android.reactive.softphone.screen.person.data.PersonInfoEntry
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow

/** A person's info page: its contact's numbers, a click opening the keypad with the number. */
@HiltViewModel(assistedFactory = PersonInfoViewModel.Factory::class)
class PersonInfoViewModel @AssistedInject constructor(
    @Assisted request: PersonDetailsRequest,
    contactsRepository: ContactsRepository,
    navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<PersonInfoViewModel.UiState> {
    data class UiState(val entries: List<PersonInfoEntry>)

    override val uiState: StateFlow<UiState> = mutableUiState(
        UiState(
            request.contactId?.let(contactsRepository::getNumbers).orEmpty().map { item ->
                PersonInfoEntry.PhoneNumber(TranslationRequest.raw(item.label), TranslationRequest.raw(item.number)) {
                    // Each row's click captures its own number, so the keypad opens with that
                    // row's value.
                    navigator.navigateTo { destination(Home.dialPhoneNumber(item.number, null)) }
                }
            }
        )
    ).asUiState()

    @AssistedFactory
    interface Factory {
        fun create(request: PersonDetailsRequest): PersonInfoViewModel
    }
}

/** A person's details: its contact's name (else its number) over its info and calls pages. */
@HiltViewModel(assistedFactory = PersonDetailsViewModel.Factory::class)
class PersonDetailsViewModel @AssistedInject constructor(
    @Assisted request: PersonDetailsRequest,
    contactsRepository: ContactsRepository,
) : BaseViewModel(), UiStateOwner<PersonDetailsUiState> {
    /**
     * The app bar is set from the start, so this screen never shows the loading state of a null
     * app bar.
     */
    override val uiState: StateFlow<PersonDetailsUiState> = mutableUiState(
        PersonDetailsUiState(
            PersonDetailsAppBarData(
                name = request.contactId?.let(contactsRepository::getContact)?.name ?: request.number.orEmpty(),
                subtitle = null,
                avatar = ImageDescriptor(R.drawable.ic_person),
                actionButtons = emptyList(),
            ),
            listOf(
                PersonDetailsPageData(request, TranslationRequest.raw("Info"), PersonDetailsPageData.DisplayConfig.Detail.Info),
                PersonDetailsPageData(request, TranslationRequest.raw("Calls"), PersonDetailsPageData.DisplayConfig.Detail.CallHistory),
            ),
        )
    ).asUiState()

    @AssistedFactory
    interface Factory {
        fun create(request: PersonDetailsRequest): PersonDetailsViewModel
    }
}
