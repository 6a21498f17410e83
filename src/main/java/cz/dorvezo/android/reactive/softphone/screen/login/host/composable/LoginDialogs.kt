/*
 * Groups the login dialogs; the certificate dialog tells the user that a host's certificate is
 * invalid and reports their choice through one boolean callback.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.composable

import androidx.compose.runtime.Composable
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberString
import cz.dorvezo.android.reactive.softphone.compose.widgets.dialog.AcroAlertDialog
import cz.dorvezo.android.reactive.softphone.compose.widgets.dialog.AcroInfoButtonData

internal object LoginDialogs {
    @Composable
    fun CertificateVerificationDialog(
        hostName: String,
        action: (Boolean) -> Unit,
    ) {
        // Trust sends true, while Cancel and any dismiss request both send false, so a dismissal
        // counts the same as refusing.
        AcroAlertDialog(
            title = rememberString(TextKey.certificate_invalid_title),
            description = rememberString(TextKey.certificate_invalid, hostName),
            secondaryButton = AcroInfoButtonData(
                text = rememberString(TextKey.trust),
                onClick = { action(true) },
            ),
            primaryButton = AcroInfoButtonData(
                text = rememberString(TextKey.cancel),
                onClick = { action(false) }
            ),
            onDismissRequest = {
                action(false)
            }
        )
    }
}
