/*
 * The contact picker screen: a search bar over a list of contacts, plus a sheet with the chosen
 * contact's numbers. ContactPickerRoute wires ContactPicker to ContactPickerViewModel. Typing
 * updates the search state, and tapping a contact makes the view model load that contact's
 * numbers, which opens the sheet. Choosing a number ends the route with a result for whoever
 * opened it, dismissing the sheet clears the choice, and navigating up ends the route with a
 * cancel.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.contact.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.ContactPickerResult
import cz.dorvezo.android.data.screen.routing.rememberNavigationResultDelivery
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberImageImageRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.SearchTopAppBar
import cz.dorvezo.android.reactive.softphone.compose.widgets.blf.BlfIndicatorState
import cz.dorvezo.android.reactive.softphone.repository.ContactsRepository
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable.ContactsSearchListContent
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.composable.NumberPickerBottomSheet
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.data.ContactNumberItem
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.search.viemodel.ContactSearchViewModel
import cz.dorvezo.android.reactive.softphone.screen.picker.contact.viewmodel.ContactPickerViewModel
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** Search over the contacts; choosing one offers its numbers in a sheet. */
@Composable
fun ContactPicker(
    uiState: ContactPickerViewModel.UiState,
    searchState: ContactSearchViewModel.UiState,
    onSearchTermChange: (String) -> Unit,
    onContactClick: (ContactsRepository.Contact) -> Unit,
    onNumberSelected: (ContactNumberItem) -> Unit,
    onNavigateUp: () -> Unit,
    onNumbersDismissed: () -> Unit = {},
) {
    // The search bar and the list stay drawn under the sheet while it is open.
    Column {
        SearchTopAppBar(searchState.searchTerm, "", onSearchTermChange, onNavigateUp)
        ContactsSearchListContent(searchState, onContactClick, onSearchTermChange, onContactClick)
    }
    // Returns early when no contact is chosen, so the sheet exists only while selectedContact is
    // set; clearing it through onNumbersDismissed removes the sheet.
    val contact = uiState.selectedContact ?: return
    // A chosen contact whose number list is null gets an empty sheet rather than no sheet.
    NumberPickerBottomSheet(
        contact.name,
        rememberImageImageRequestExt(AssetRequest.resource(R.drawable.ic_person_outline_24px)),
        BlfIndicatorState(BlfIndicatorState.Status.Offline, TranslationRequest.raw("")),
        uiState.numbers.orEmpty(),
        rememberModalBottomSheetState(),
        onCall = onNumberSelected,
        onVideoCall = onNumberSelected,
        onDismiss = onNumbersDismissed,
    )
}

/** The chosen contact's chosen number goes back to the caller; leaving returns a cancel. */
@Composable
fun ContactPickerRoute(
    route: ReactiveRoutes.ContactPicker,
    model: ContactPickerViewModel = hiltViewModel<ContactPickerViewModel, ContactPickerViewModel.Factory> { factory ->
        factory.create(route.contactsWithPhoneNumbersOnly)
    },
) {
    // The delivery is tied to the route's result contract, so the caller receives either a
    // ContactPickerResult or a cancel.
    val delivery = rememberNavigationResultDelivery(ReactiveRoutes.ContactPicker.contract)
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Search and selection are separate flows, so typing does not reset the sheet and choosing a
    // contact does not reset the search.
    val searchState by model.searchState.collectAsStateWithLifecycle()
    // Voice and video choices in the sheet both go to onNumberSelected, so the result does not say
    // which one was tapped.
    ContactPicker(
        uiState,
        searchState,
        onSearchTermChange = model::onSearchTermChange,
        onContactClick = model::onContactClick,
        onNumberSelected = { delivery.popBackStackWithResult(ContactPickerResult(uiState.selectedContact?.name, it.number)) },
        onNavigateUp = { delivery.popBackStackWithCancel() },
        onNumbersDismissed = model::onNumbersDismissed,
    )
}
