/*
 * Lists every key of one engine account with an editable value and writes single keys back. The
 * list is read once, at construction, from the child values of the account's XML. Edits change
 * only the UI state until onApply writes that key through Instance.Registration.setAccountValue,
 * and onReset reloads one key from the account.
 */
package cz.dorvezo.android.reactive.softphone.screen.dev.account.key.viewmodel

import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.screen.dev.account.key.data.AccountKeyChangerUIModel
import cz.dorvezo.android.reactive.softphone.screen.dev.preferences.data.DebugKeyModel
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.Instance
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The settings (keys) of the engine's account [accountId], true/false ones as switches, the rest as
 * text; an applied key is written back to the account, a reset one takes the account's value again.
 */
@HiltViewModel(assistedFactory = AccountKeyChangerViewModel.Factory::class)
class AccountKeyChangerViewModel @AssistedInject constructor(
    @Assisted private val accountId: String,
    private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<AccountKeyChangerViewModel.UiState> {

    data class UiState(val keys: List<AccountKeyChangerUIModel>)

    /**
     * An unknown accountId, or an account without XML, gives an empty list.
     */
    private val state = mutableUiState(
        UiState(accountValues().map { (key, value) -> AccountKeyChangerUIModel(key, keyModel(value)) })
    )
    override val uiState: StateFlow<UiState> = state.asUiState()

    private fun accountValues(): Map<String, String> = Instance.Registration.getAccount(accountId)?.getXml()?.getChildValues().orEmpty()

    /**
     * The parse is strict: "true" and "false" become switches, while "True" or "yes" stay text.
     * Applying a switch therefore writes back exactly "true" or "false".
     */
    private fun keyModel(value: String): DebugKeyModel = value.toBooleanStrictOrNull()?.let(DebugKeyModel::Switch) ?: DebugKeyModel.TextInput(value)

    fun onCheckedChange(key: String, checked: Boolean) = edit(key, DebugKeyModel.Switch(checked))

    fun onValueChange(key: String, value: String) = edit(key, DebugKeyModel.TextInput(value))

    private fun edit(key: String, value: DebugKeyModel) = state.update {
        // Replaces the value of every entry whose key matches and keeps the list order.
        copy(keys = keys.map { if (it.key == key) it.copy(value = value) else it })
    }

    fun onApply(key: String) {
        // key must be in the list, because first throws otherwise.
        val value = when (val model = uiState.value.keys.first { it.key == key }.value) {
            is DebugKeyModel.Switch -> model.checked.toString()
            is DebugKeyModel.TextInput -> model.value
        }
        Instance.Registration.setAccountValue(accountId, key, value)
    }

    fun onReset(key: String) {
        // If the account no longer has the key, the edited value stays on screen and nothing is
        // written to the account.
        accountValues()[key]?.let { edit(key, keyModel(it)) }
    }

    fun onNavigateUp() = navigator.popBackStack()

    @AssistedFactory
    interface Factory {
        fun create(accountId: String): AccountKeyChangerViewModel
    }
}
