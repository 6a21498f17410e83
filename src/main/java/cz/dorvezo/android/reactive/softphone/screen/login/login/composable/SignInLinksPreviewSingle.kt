/*
 * Renders the sign-in link list with the minimal pair the login previews also use, one generic
 * link followed by the privacy policy link.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.genericLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.privacyPolicyLinkInfo

@Composable
@Preview
private fun SignInLinksPreviewSingle() {
    // The flags and click handler match the colors preview, so the two previews differ only in
    // their link list.
    SignInLinks(
        modifier = Modifier,
        links = listOf(genericLinkInfo(), privacyPolicyLinkInfo()),
        enabled = true,
        onLinkClicked = {}
    ) }
