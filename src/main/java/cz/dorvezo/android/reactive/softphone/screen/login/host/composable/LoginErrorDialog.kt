/*
 * Renders the login error dialog route: it collects the troubleshooting view model's UI state,
 * picks one of three alert dialogs from the current dialog type, and turns button presses into
 * navigation results for the screen below. Control goes from LoginErrorDialog through
 * RegistrationErrorDialogContent to the chosen dialog, which builds an AcroAlertDialog from
 * translated strings. Each press pops the back stack through the result delivery, either with an
 * ErrorDialogResult value or with a cancel. The preview functions render each dialog on its own
 * with fixed translations.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.data.routing.routes.ErrorDialogResult
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.rememberNavigationResultDelivery
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.extensions.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.PreviewSetup
import cz.dorvezo.android.reactive.extensions.preview
import cz.dorvezo.android.reactive.extensions.translationsFromTranslationKeys
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.dialog.AcroAlertDialog
import cz.dorvezo.android.reactive.softphone.compose.widgets.dialog.AcroInfoButtonData
import cz.dorvezo.android.reactive.softphone.screen.login.di.loginViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.host.viewmodel.TroubleshootingViewModel

/**
 * Each callback is remembered with resultDelivery as its key, so the lambda stays the same
 * instance across recompositions until the delivery changes. Dismiss and cancel download both pop
 * with a cancel. Trust pops with TRUST_DOMAIN and drops the host name it receives, so the caller
 * gets no host from this result.
 */
@Composable
fun LoginErrorDialog(
    route: ReactiveRoutes.Login.ErrorDialog,
    model: TroubleshootingViewModel = loginViewModel { troubleshooting().create(route) },
) {
    // The state is collected only while the lifecycle is at least started. Each new UiState
    // recomposes the dialog choice below.
    val state by model.uiState.collectAsStateWithLifecycle()

    val resultDelivery = rememberNavigationResultDelivery(ReactiveRoutes.Login.ErrorDialog.contract)

    RegistrationErrorDialogContent(
        state = state,
        onDismiss = remember(resultDelivery) {
            { resultDelivery.popBackStackWithCancel() }
        },
        onShareLogs = remember(resultDelivery) {
            { resultDelivery.popBackStackWithResult(ErrorDialogResult.SHARE_LOGS) }
        },
        onTrustDomain = remember(resultDelivery) {
            { _: String -> resultDelivery.popBackStackWithResult(ErrorDialogResult.TRUST_DOMAIN) }
        },
        onCancelDownload = remember(resultDelivery) {
            { resultDelivery.popBackStackWithCancel() }
        },
    )
}

@Composable
private fun RegistrationErrorDialogContent(
    state: TroubleshootingViewModel.UiState,
    onDismiss: () -> Unit,
    onShareLogs: () -> Unit,
    onTrustDomain: (String) -> Unit,
    onCancelDownload: () -> Unit,
) {
    // A null dialog type matches the last branch, which draws nothing. The route stays blank until
    // the model sets a type.
    when (val dialog = state.dialogType) {
        is TroubleshootingViewModel.DialogType.ProvisioningError -> {
            // The message arrives as a translation request and is resolved to a String before it
            // reaches the dialog.
            ProvisioningErrorDialog(
                message = dialog.message.rememberStringTranslationRequestExt(),
                canShareLogs = state.canShareLogs,
                onShareLogs = onShareLogs,
                onDismiss = onDismiss,
            )
        }

        is TroubleshootingViewModel.DialogType.CertificateError -> {
            CertificateErrorDialog(
                hostName = dialog.hostName,
                onAbort = onDismiss,
                onTrust = onTrustDomain,
            )
        }

        is TroubleshootingViewModel.DialogType.DownloadingLogs -> {
            DownloadingLogsDialog(
                onCancel = onCancelDownload,
            )
        }

        null -> Unit
    }
}

@Composable
private fun ProvisioningErrorDialog(
    message: String,
    canShareLogs: Boolean,
    onShareLogs: () -> Unit,
    onDismiss: () -> Unit,
) {
    val title = rememberString(TextKey.error)
    val okButton = AcroInfoButtonData(
        text = stringResource(android.R.string.ok),
        onClick = onDismiss,
    )
    // Share is offered only when the state allows it. Otherwise null is passed as the neutral
    // button, so OK is the only button supplied.
    val shareButton = if (canShareLogs) {
        AcroInfoButtonData(
            text = rememberString(TextKey.share_logs),
            onClick = onShareLogs,
        )
    } else {
        null
    }

    AcroAlertDialog(
        title = title,
        buttonPositive = okButton,
        message = message,
        buttonNeutral = shareButton,
        onDismiss = onDismiss,
    )
}

@Composable
private fun DownloadingLogsDialog(
    onCancel: () -> Unit,
) {
    val title = rememberString(TextKey.sip_log_loading_title)
    val message = rememberString(TextKey.sip_log_loading)
    // Both the Cancel button and dismissing the dialog call onCancel. From LoginErrorDialog, that
    // pops the back stack with a cancel and no result.
    AcroAlertDialog(
        title = title,
        message = message,
        buttonPositive = AcroInfoButtonData(
            text = stringResource(android.R.string.cancel),
            onClick = onCancel,
        ),
        onDismiss = onCancel,
    )
}

@Composable
private fun CertificateErrorDialog(
    hostName: String,
    onAbort: () -> Unit,
    onTrust: (String) -> Unit,
) {
    val title = rememberString(TextKey.certificate_invalid_title)
    // The host name is passed as the argument to the certificate_invalid text. The preview's
    // translation shows it filling a %s placeholder, giving "Certificate invalid description:
    // registrar.example".
    val message = rememberString(TextKey.certificate_invalid, hostName)
    val trustButtonText = rememberString(TextKey.trust)
    // This binds the host name into a no-argument click handler. The handler is rebuilt only when
    // onTrust or hostName changes.
    val onTrustDomain = remember(onTrust, hostName) { { onTrust(hostName) } }

    // Trust is the positive button. Abort as the neutral button and dismissing the dialog both
    // call onAbort, so leaving without trusting is handled as an abort.
    AcroAlertDialog(
        title = title,
        buttonPositive = AcroInfoButtonData(text = trustButtonText, onClick = onTrustDomain),
        message = message,
        buttonNeutral = AcroInfoButtonData(
            text = rememberString(TextKey.certificate_invalid_abort),
            onClick = onAbort,
        ),
        onDismiss = onAbort,
    )
}

/**
 * Each preview runs the light or dark setup first, then registers translations for the keys its
 * dialog reads. This lets rememberString resolve those keys to readable text.
 */
@Composable
internal fun ProvisioningErrorDialogPreview(
    @PreviewParameter(PreviewLightDark::class) setup: PreviewSetup.() -> Unit,
) {
    preview(
        setup = {
            setup()
            translationsFromTranslationKeys(
                TextKey.error to "Error",
                TextKey.share_logs to "Share logs",
            )
        },
    ) {
        ProvisioningErrorDialog(
            message = "Provisioning error",
            canShareLogs = true,
            onShareLogs = {},
            onDismiss = {},
        )
    }
}

@Composable
internal fun CertificateErrorDialogPreview(
    @PreviewParameter(PreviewLightDark::class) setup: PreviewSetup.() -> Unit,
) {
    preview(
        setup = {
            setup()
            translationsFromTranslationKeys(
                TextKey.certificate_invalid_title to "The certificate is not valid",
                TextKey.trust to "Trust",
                TextKey.certificate_invalid_abort to "Abort",
                TextKey.certificate_invalid to "Certificate invalid description: %s",
            )
        },
    ) {
        // The callbacks are empty, so pressing a button here has no effect.
        CertificateErrorDialog(
            hostName = "registrar.example",
            onAbort = {},
            onTrust = {},
        )
    }
}

@Composable
internal fun DownloadingLogsDialogPreview(
    @PreviewParameter(PreviewLightDark::class) setup: PreviewSetup.() -> Unit,
) {
    // Only the title and message keys are translated here. The Cancel label comes from Android's
    // own string resources.
    preview(
        setup = {
            setup()
            translationsFromTranslationKeys(
                TextKey.sip_log_loading_title to "Loading Logs",
                TextKey.sip_log_loading to "Please wait while the logs are being prepared.",
            )
        },
    ) {
        DownloadingLogsDialog(
            onCancel = {},
        )
    }
}
