/*
 * Builds the radio items of the account picker sheet from the engine's registration accounts, once
 * at creation, so the list does not follow later account changes. The filter decides whether every
 * account or only the enabled ones are offered, and defaultSelect marks the preselected item.
 */
package cz.dorvezo.android.reactive.softphone.screen.picker.account.viewmodel

import cz.dorvezo.android.data.routing.routes.AccountsFilter
import cz.dorvezo.android.reactive.softphone.compose.widgets.bottomsheet.BottomSheetRadioItem
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow

/** The engine's accounts the picker offers (all or only the enabled ones); [Factory.Data.defaultSelect] is shown chosen. */
@HiltViewModel(assistedFactory = AccountPickerViewModel.Factory::class)
class AccountPickerViewModel @AssistedInject constructor(
    @Assisted data: Factory.Data,
) : BaseViewModel(), UiStateOwner<AccountPickerViewModel.UiState> {

    data class UiState(val accountItems: List<BottomSheetRadioItem> = emptyList())

    override val uiState: StateFlow<UiState> = mutableUiState(UiState(accountItems(data))).asUiState()

    private fun accountItems(data: Factory.Data): List<BottomSheetRadioItem> {
        val accountIds = Instance.Registration.getAccounts()
        val offered = when (data.filter) {
            AccountsFilter.All -> accountIds.toList()
            // Enabled indexes are positions in the getAccounts result and are mapped back to ids;
            // for accounts [a, b, c] and indexes [0, 2] the picker offers a and c.
            AccountsFilter.Enabled -> Instance.Registration.getEnabledAccountIndexes().map { accountIds[it] }
        }
        return offered.map { accountId ->
            val title = Instance.Registration.getAccount(accountId)?.getString("title") ?: accountId
            // The id is the item key; only an id equal to defaultSelect is marked, and when none
            // matches, no item is.
            BottomSheetRadioItem(accountId, TranslationRequest.raw(title), isDefault = accountId == data.defaultSelect)
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(data: Data): AccountPickerViewModel

        data class Data(val filter: AccountsFilter, val defaultSelect: String?)
    }
}
