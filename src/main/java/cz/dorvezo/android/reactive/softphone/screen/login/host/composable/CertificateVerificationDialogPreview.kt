/*
 * Renders a preview of the certificate verification dialog for each setup that PreviewLightDark
 * supplies, with fixed English strings registered for the dialog's text keys and a sample host
 * name.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameter
import cz.dorvezo.android.domain.api.translations.TextKey
import cz.dorvezo.android.reactive.extensions.PreviewLightDark
import cz.dorvezo.android.reactive.extensions.PreviewSetup
import cz.dorvezo.android.reactive.extensions.preview
import cz.dorvezo.android.reactive.extensions.translationsFromTranslationKeys

@Composable
fun CertificateVerificationDialogPreview(
    @PreviewParameter(PreviewLightDark::class) setup: PreviewSetup.() -> Unit
) {
    // The caller's setup runs first and the translations are registered after it, so the four keys
    // resolve to these strings when the dialog calls rememberString.
    preview(setup = {
        setup()
        translationsFromTranslationKeys(
            TextKey.certificate_invalid_title to "The certificate is not valid",
            TextKey.trust to "Trust",
            TextKey.cancel to "Cancel",
            TextKey.certificate_invalid to "Certificate invalid description..."
        )
    }) {
        // The action ignores its boolean, so Trust, Cancel and dismissing do nothing in the
        // preview.
        LoginDialogs.CertificateVerificationDialog(
            hostName = "host.example",
            action = {},
        )
    }
}
