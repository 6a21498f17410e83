/*
 * Matches the default login preview except for the QR code button. Its data is built with both of
 * the helper's positional flags set to false, so the screen can be checked with those two flags
 * off while every other value stays at the baseline.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.genericLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.loginButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.passwordFieldData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.qrCodeButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.usernameFieldData
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.ProvisioningDownloadState
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.UiState

@Composable
@Preview
private fun UsernamePasswordLoginScreenPreviewDefaultStates() {
    // privacyPolicyLinkInfo is qualified with LoginScreenPreviewUtils here even though it is also
    // imported. Both forms call the same helper and produce the same link list as the default
    // preview.
    UsernamePasswordLoginScreen(
        state = UiState(
            usernameFieldData = usernameFieldData(),
            passwordFieldData = passwordFieldData(),
            loginButtonState = loginButtonData(),
            qrCodeButtonState = qrCodeButtonData(false, false),
            provisioningDownloadState = ProvisioningDownloadState.Available,
            showUsernameField = true,
            links = listOf(
                genericLinkInfo(),
                LoginScreenPreviewUtils.privacyPolicyLinkInfo()
            )
        )
    ) }
