/*
 * Builds a login screen UiState from the preview helpers and hands it to
 * UsernamePasswordLoginScreen for rendering in the design pane. The helpers for the fields, both
 * buttons and the links are all called with no arguments. The provisioning download is Available
 * and the username field is shown, which makes this the baseline that the other login previews
 * vary.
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
private fun UsernamePasswordLoginScreenPreviewDefault() {
    // Only the state is passed. UiState parameters not named here, such as branding and
    // trustCertificateDialog, keep their declared defaults.
    UsernamePasswordLoginScreen(
        state = UiState(
            usernameFieldData = usernameFieldData(),
            passwordFieldData = passwordFieldData(),
            loginButtonState = loginButtonData(),
            qrCodeButtonState = qrCodeButtonData(),
            provisioningDownloadState = ProvisioningDownloadState.Available,
            showUsernameField = true,
            links = listOf(
                genericLinkInfo(),
                privacyPolicyLinkInfo()
            )
        )
    ) }
