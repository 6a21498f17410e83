/*
 * Holds the username and password login form and runs the sign-in. The field callbacks copy the
 * typed text into state and recompute whether login is allowed. onLoginClick starts the repository
 * download with both values and locks the form. It shows progress for every value the download
 * emits. Once the download completes without error, it replaces the whole back stack with the
 * initial wizard route. All state goes through one mutable ui state, exposed read-only as uiState.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel

import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.viewmodel.BaseViewModel
import cz.dorvezo.android.reactive.softphone.viewmodel.uistate.UiStateOwner
import cz.dorvezo.libsoftphone.data.TranslationRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onCompletion

/**
 * The username and password login: it signs in once both fields are filled, downloads what the
 * login is provisioned with and then goes on to the initial setup (the wizard).
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val initialDownloaderRepository: InitialDownloaderRepository,
    private val navigator: AppNavigator,
) : BaseViewModel(), UiStateOwner<LoginViewModel.UiState> {
    /**
     * Every field has a default, so UiState() is an empty form. The initial state below only sets
     * labels, disables login and hides the QR button.
     */
    data class UiState(
        val usernameFieldData: TextFieldData = TextFieldData(),
        val passwordFieldData: TextFieldData = TextFieldData(),
        val loginButtonState: ButtonState = ButtonState(),
        val qrCodeButtonState: QrCodeButtonState = QrCodeButtonState(),
        val provisioningDownloadState: ProvisioningDownloadState = ProvisioningDownloadState.Available,
        val branding: Float? = null,
        val showUsernameField: Boolean = true,
        val links: List<LinkInfo> = emptyList(),
        val trustCertificateDialog: Boolean = false,
    )

    data class TextFieldData(val value: String = "", val label: TranslationRequest = TranslationRequest.raw(""), val isEnabled: Boolean = true)

    /**
     * loading is kept apart from isEnabled. The screen disables the button when either one says
     * so, while the links only follow isEnabled.
     */
    data class ButtonState(val title: TranslationRequest = TranslationRequest.raw(""), val isEnabled: Boolean = true, val loading: Boolean = false)

    data class QrCodeButtonState(val isVisible: Boolean = true, val isEnabled: Boolean = true)

    /** A link under the form, drawn in [color] when it has one. */
    data class LinkInfo(val title: TranslationRequest, val url: String, val color: ColorCompat? = null)

    /** Whether the provisioning can be downloaded, or how far its download got. */
    sealed interface ProvisioningDownloadState {
        data object Available : ProvisioningDownloadState
        /**
         * progress is the value the download flow emitted, passed unchanged to the progress bar.
         */
        data class InProgress(val progress: Float) : ProvisioningDownloadState
    }

    // No QR scanner screen is registered, so its button is not offered.
    private val state = mutableUiState(
        UiState(
            usernameFieldData = TextFieldData(label = TranslationRequest.raw("Username")),
            passwordFieldData = TextFieldData(label = TranslationRequest.raw("Password")),
            loginButtonState = ButtonState(TranslationRequest.raw("Log in"), isEnabled = false),
            qrCodeButtonState = QrCodeButtonState(isVisible = false),
        )
    )
    /**
     * Read-only view of state. Collectors see each change made through state.update.
     */
    override val uiState: StateFlow<UiState> = state.asUiState()

    /**
     * Each keystroke replaces the whole state through state.update. withLoginEnabled then
     * recomputes the button from the new values.
     */
    fun onUsernameChange(value: String) = state.update { copy(usernameFieldData = usernameFieldData.copy(value = value)).withLoginEnabled() }

    /**
     * For example, with the username field shown, a username of "a" and a password of " " leave
     * login disabled, since isNotBlank rejects a value of only whitespace. Typing "p" into the
     * password enables it.
     */
    fun onPasswordChange(value: String) = state.update { copy(passwordFieldData = passwordFieldData.copy(value = value)).withLoginEnabled() }

    /** The login button is enabled only while no shown field is empty. */
    private fun UiState.withLoginEnabled() = copy(
        loginButtonState = loginButtonState.copy(
            isEnabled = (!showUsernameField || usernameFieldData.value.isNotBlank()) && passwordFieldData.value.isNotBlank()
        )
    )

    /**
     * Returns early unless the button is enabled and not already loading, so a tap during a
     * running download starts no second one.
     */
    fun onLoginClick() {
        // The values are read once from the current snapshot, so the download uses the username
        // and password as they were at the tap.
        val login = uiState.value
        if (!login.loginButtonState.isEnabled || login.loginButtonState.loading) return
        // The form is locked when the flow emits its first progress value, not at the tap itself.
        initialDownloaderRepository.download(login.usernameFieldData.value, login.passwordFieldData.value)
            .onCompletion { failure ->
                if (failure == null) navigator.navigateTo { destination(ReactiveRoutes.Initial(ReactiveRoutes.Initial.NextScreen.Wizard)).replaceEntireStack() }
            }
            .inScope { progress ->
                state.update {
                    // Every progress value locks both fields and the button again and replaces the
                    // progress, so the bar follows the latest value.
                    copy(
                        usernameFieldData = usernameFieldData.copy(isEnabled = false),
                        passwordFieldData = passwordFieldData.copy(isEnabled = false),
                        loginButtonState = loginButtonState.copy(loading = true),
                        provisioningDownloadState = ProvisioningDownloadState.InProgress(progress),
                    )
                }
            }
    }
}
