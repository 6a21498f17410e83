/*
 * Keeps the typed code and runs its confirmation for one phone number given at creation.
 * onCodeChange starts a fresh state on every change. onConfirmClick marks the state as confirming
 * and asks the confirmation repository about the code in the view model's scope. If the code is
 * refused, it flags it and ends confirming. If the code is accepted, it downloads with the number
 * (including its prefix) and the code as credentials and waits for the download to finish. It then
 * replaces the whole back stack with the wizard route.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.phone.viewmodel

import androidx.lifecycle.viewModelScope
import cz.dorvezo.android.data.routing.routes.PhoneNumber
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.reactive.softphone.repository.ClipboardRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.InitialScreenRepository
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository
import cz.dorvezo.android.reactive.softphone.repository.SMSRetrieverRepository
import cz.dorvezo.android.reactive.softphone.repository.SpecialCloudIdRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Confirms the code sent to [phoneNumber]; once confirmed, downloads what the number is
 * provisioned with and goes on to the initial setup (the wizard), as the username and password
 * login does. Built by PhoneCodeConfirmViewModel_Factory through [Factory].
 */
class PhoneCodeConfirmViewModel(
    private val phoneNumber: PhoneNumber,
    @Suppress("unused") private val initialScreenRepository: InitialScreenRepository,
    @Suppress("unused") private val smsRetrieverRepository: SMSRetrieverRepository,
    @Suppress("unused") private val specialCloudIdRepository: SpecialCloudIdRepository,
    @Suppress("unused") private val clipboardRepository: ClipboardRepository,
    private val phoneConfirmationRepository: PhoneConfirmationRepository,
    private val initialDownloaderRepository: InitialDownloaderRepository,
    private val navigator: AppNavigator,
    @Suppress("unused") private val resultNavigator: ResultNavigator,
) : BaseViewModel(), UiStateOwner<PhoneCodeConfirmViewModel.UiState> {

    /** The code entered so far; [isWrongCode] once a confirmation refused it; [isConfirming] while one runs. */
    data class UiState(val code: String = "", val isWrongCode: Boolean = false, val isConfirming: Boolean = false)

    private val state = mutableUiState(UiState())
    override val uiState: StateFlow<UiState> = state.asUiState()

    /**
     * A new UiState is built rather than a copy, which drops isWrongCode and isConfirming. Editing
     * the code therefore clears the error mark.
     */
    fun onCodeChange(code: String) = state.update { UiState(code) }

    fun onConfirmClick() {
        // The code is read before the coroutine starts, so typing afterwards does not change what
        // is confirmed.
        val code = uiState.value.code
        // Set synchronously before the launch, so the screen locks the input and the button as
        // soon as the state is collected.
        state.update { copy(isConfirming = true) }
        viewModelScope.launch {
            if (!phoneConfirmationRepository.confirmCode(phoneNumber, code)) {
                // isConfirming is cleared only on this path. After an accepted code, the state
                // stays confirming while the download runs and the screen is replaced.
                state.update { copy(isWrongCode = true, isConfirming = false) }
                return@launch
            }
            // collect() ignores each emitted value and suspends until the download flow ends, so
            // the navigation below waits for the whole download. If the flow throws, the
            // navigation does not run.
            initialDownloaderRepository.download(phoneNumber.numberWithPrefix, code).collect()
            navigator.navigateTo { destination(ReactiveRoutes.Initial(ReactiveRoutes.Initial.NextScreen.Wizard)).replaceEntireStack() }
        }
    }

    /**
     * Receives the route's phone number at creation. PassCodeLoginRoute calls it through
     * loginViewModel.
     */
    fun interface Factory {
        fun create(phoneNumber: PhoneNumber): PhoneCodeConfirmViewModel
    }
}
