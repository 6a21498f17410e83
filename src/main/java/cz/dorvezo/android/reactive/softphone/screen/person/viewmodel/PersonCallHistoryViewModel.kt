/*
 * Builds the paged call history for one person and sends the user to the keypad when a call row is
 * clicked. The numbers are fixed once at construction, from the request's number or else from its
 * contact's numbers, and passed to callHistoryPaging. The resulting paged flow is cached in the
 * view model scope and placed once in the state, which never changes afterwards.
 */
package cz.dorvezo.android.reactive.softphone.screen.person.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.PersonDetailsRequest
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.CallHistoryViewModel
import cz.dorvezo.android.reactive.softphone.screen.home.history.viewmodel.callHistoryPaging
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** A person's calls: those of the engine's history with the person's number (a contact's numbers). */
@HiltViewModel(assistedFactory = PersonCallHistoryViewModel.Factory::class)
class PersonCallHistoryViewModel @AssistedInject constructor(
    @Assisted request: PersonDetailsRequest,
    contactsRepository: ContactsRepository,
    private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<PersonCallHistoryViewModel.UiState> {
    data class UiState(val callHistoryItems: Flow<PagingData<CallHistoryViewModel.CallHistoryItemUiState>>)

    /**
     * A request with a number uses just that number and ignores any contact id; otherwise the
     * contact's numbers are read once, synchronously; with neither, the list is empty.
     */
    private val numbers = request.number?.let(::listOf)
        ?: request.contactId?.let { id -> contactsRepository.getNumbers(id).map { it.number } }.orEmpty()

    /**
     * cachedIn keeps the loaded pages in the view model scope, so collectors after recomposition
     * or a configuration change share them instead of reloading.
     */
    override val uiState: StateFlow<UiState> = mutableUiState(UiState(callHistoryPaging(numbers).cachedIn(viewModelScope))).asUiState()

    fun onDialCall(item: CallHistoryViewModel.CallHistoryItemUiState) {
        // Opens the keypad route with the clicked row's number; the second argument is left null.
        navigator.navigateTo { destination(Home.dialPhoneNumber(item.number, null)) }
    }

    @AssistedFactory
    interface Factory {
        fun create(request: PersonDetailsRequest): PersonCallHistoryViewModel
    }
}
