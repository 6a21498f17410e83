/*
 * Keeps the entry being edited in a MutableStateFlow and maps each new value of it to a fresh
 * UiState, so every edit is a copy of entry. The entry starts as the saved one with the given id,
 * or as a blank one with a random UUID. onShown fills a new entry from the contact picker, and
 * onSelectAccount and onDeleteAccount set or clear its account. A menu click saves the entry to
 * the repository and leaves the screen. The picker calls suspend on the result navigator inside
 * viewModelScope.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.edit.viewmodel

import androidx.lifecycle.viewModelScope
import cz.dorvezo.android.data.routing.routes.AccountsFilter
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.NavigationResult
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.widgets.appbar.icons.DynamicAppBarItem
import cz.dorvezo.android.reactive.softphone.repository.QuickDialRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.android.reactive.ui.R
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.AssetRequest
import cz.dorvezo.libsoftphone.data.KeyedTranslationRequest
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Editing one quick dial entry (a new one without an id): whom it dials comes from the contact
 * picker, the account from the account picker; saving stores it and closes the editor.
 */
@HiltViewModel(assistedFactory = QuickDialEditViewModel.Factory::class)
class QuickDialEditViewModel @AssistedInject constructor(
    @Assisted quickDialId: String?,
    private val quickDialRepository: QuickDialRepository,
    private val navigator: AppNavigator,
    private val resultNavigator: ResultNavigator,
) : BaseViewModel(), UiStateOwner<QuickDialEditViewModel.UiState> {
    data class UiState(
        val title: TranslationRequest,
        val menuItems: List<DynamicAppBarItem>,
        val quickDialEditUiState: QuickDialEditUiState,
        val isSaving: Boolean,
    )

    /** The entry: who it dials, its avatar and the account it calls from; [isDraft] until first saved. */
    data class QuickDialEditUiState(
        val displayName: String,
        val registrationCallId: String,
        val avatar: AssetRequest,
        val associatedAccountUiState: AssociatedAccountUiState,
        val isDraft: Boolean = false,
    )

    data class AssociatedAccountUiState(
        val name: TranslationRequest,
        val canSelect: Boolean,
        val canBeDeleted: Boolean,
    )

    /**
     * Read once from the repository's current list. A null id and an id that is not found both
     * give null, which makes this a new entry.
     */
    private val saved = quickDialRepository.quickDials.value.firstOrNull { it.id == quickDialId }
    /**
     * A new entry gets a random UUID as its id, an empty name and number, and no account.
     */
    private val entry = MutableStateFlow(saved ?: QuickDialRepository.QuickDial(UUID.randomUUID().toString(), "", "", null))

    /**
     * uiState(entry.value) is passed as the starting value, so the flow holds a complete state
     * before the mapped flow first emits.
     */
    override val uiState: StateFlow<UiState> = entry.map(::uiState).toStateFlow(uiState(entry.value))

    /**
     * Rebuilt for every entry value. The account name is the title looked up by account id, or the
     * raw id when the lookup gives no title, or the keyed select prompt when no id is set. saved
     * is fixed at creation, so isDraft keeps its value for the life of the view model.
     */
    private fun uiState(quickDial: QuickDialRepository.QuickDial) = UiState(
        title = TranslationRequest.raw("Quick dial"),
        menuItems = listOf(saveItem),
        quickDialEditUiState = QuickDialEditUiState(
            displayName = quickDial.name,
            registrationCallId = quickDial.number,
            avatar = AssetRequest.resource(R.drawable.ic_person_outline_24px),
            associatedAccountUiState = AssociatedAccountUiState(
                name = quickDial.accountId?.let { TranslationRequest.raw(Instance.Registration.getAccount(it)?.getString("title") ?: it) }
                    ?: KeyedTranslationRequest(TextKey.accounts_select.name),
                canSelect = true,
                canBeDeleted = quickDial.accountId != null,
            ),
            isDraft = saved == null,
        ),
        isSaving = false,
    )

    /**
     * An entry loaded from the repository never asks for a contact; a new one asks on the first
     * onShown.
     */
    private var contactAsked = saved != null

    /** A new entry asks once whom it dials; left without anyone, it closes the editor. */
    fun onShown() {
        if (contactAsked) return
        // Set before launching, so a second onShown while the picker is open does not open it
        // again.
        contactAsked = true
        viewModelScope.launch {
            // On success, the contact's number fills the entry, and the contact's name becomes the
            // display name; when the contact has no name, its number is used instead.
            when (val result = resultNavigator.navigateForResult(ReactiveRoutes.ContactPicker.contract, ReactiveRoutes.ContactPicker())) {
                is NavigationResult.Success -> entry.value = entry.value.copy(name = result.result.name ?: result.result.number, number = result.result.number)
                // Cancelling closes the editor only when no number has been chosen yet. A new
                // entry left without a contact is therefore never shown empty.
                NavigationResult.Cancel -> if (entry.value.number.isEmpty()) navigator.popBackStack()
            }
        }
    }

    fun onSelectAccount() {
        viewModelScope.launch {
            // The picker gets the All filter and the current account id, which is null when none
            // is set.
            val result = resultNavigator.navigateForResult(ReactiveRoutes.AccountPicker.contract, ReactiveRoutes.AccountPicker(AccountsFilter.All, entry.value.accountId))
            // Any result other than Success, such as a cancel, leaves the account unchanged.
            if (result is NavigationResult.Success) entry.value = entry.value.copy(accountId = result.result)
        }
    }

    fun onDeleteAccount() {
        // Clearing the id makes the state show the select prompt and hide the delete icon.
        entry.value = entry.value.copy(accountId = null)
    }

    fun onMenuClicked(@Suppress("UNUSED_PARAMETER") item: DynamicAppBarItem) {
        // menuItems holds only saveItem, so any click saves the current entry, new or not, and
        // then leaves the editor.
        quickDialRepository.save(entry.value)
        navigator.popBackStack()
    }

    @AssistedFactory
    interface Factory {
        fun create(quickDialId: String?): QuickDialEditViewModel
    }

    private companion object {
        /**
         * Always shown in the app bar, with the add drawable as its icon.
         */
        val saveItem = DynamicAppBarItem("Save", R.drawable.ic_add, DynamicAppBarItem.ShowAs.Always)
    }
}
