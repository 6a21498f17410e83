package cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel

import cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** The username and password login. */
class LoginViewModel {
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

    data class ButtonState(val title: TranslationRequest = TranslationRequest.raw(""), val isEnabled: Boolean = true, val loading: Boolean = false)

    data class QrCodeButtonState(val isVisible: Boolean = true, val isEnabled: Boolean = true)

    /** A link under the form, drawn in [color] when it has one. */
    data class LinkInfo(val title: TranslationRequest, val url: String, val color: ColorCompat? = null)

    /** Whether the provisioning can be downloaded, or how far its download got. */
    sealed interface ProvisioningDownloadState {
        data object Available : ProvisioningDownloadState
        data class InProgress(val progress: Float) : ProvisioningDownloadState
    }
}
