/*
 * Shows the login screen partway through provisioning. The download state is InProgress at
 * progress 0.5, the login button is disabled and loading, and the password field is disabled. It
 * also sets branding to 0.5f and trustCertificateDialog to false, which are the two UiState fields
 * the other previews leave at their defaults.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.genericLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.loginButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.passwordFieldData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.privacyPolicyLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.qrCodeButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.usernameFieldData
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.ProvisioningDownloadState
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.UiState

@Composable
@Preview
private fun UsernamePasswordLoginScreenPreviewInProgress() {
    // The username field is explicitly enabled while the password field is disabled, so the
    // preview shows the two fields in different enabled states at once.
    UsernamePasswordLoginScreen(
        state = UiState(
            usernameFieldData = usernameFieldData(isEnabled = true),
            passwordFieldData = passwordFieldData(isEnabled = false),
            loginButtonState = loginButtonData(isEnabled = false, loading = true),
            qrCodeButtonState = qrCodeButtonData(),
            provisioningDownloadState = ProvisioningDownloadState.InProgress(progress = 0.5f),
            branding = 0.5f,
            showUsernameField = true,
            links = listOf(
                genericLinkInfo(),
                privacyPolicyLinkInfo()
            ),
            trustCertificateDialog = false
        )
    ) }
