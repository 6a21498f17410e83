/*
 * Stress-tests link layout by rendering the login screen with twenty generic links and the
 * username field hidden. The field and login button data are not passed, so they come from
 * UiState's own defaults and not from the preview helpers.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.genericLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.qrCodeButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.ProvisioningDownloadState
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.UiState

@Composable
@Preview
private fun UsernamePasswordLoginScreenPreviewManyLinks() {
    // List(20) calls genericLinkInfo once per index, which gives twenty separately built entries.
    // qrCodeButtonData receives true and then false as its positional flags.
    UsernamePasswordLoginScreen(
        state = UiState(
            qrCodeButtonState = qrCodeButtonData(true, false),
            provisioningDownloadState = ProvisioningDownloadState.Available,
            showUsernameField = false,
            links = List(20) { genericLinkInfo() }
        )
    ) }
