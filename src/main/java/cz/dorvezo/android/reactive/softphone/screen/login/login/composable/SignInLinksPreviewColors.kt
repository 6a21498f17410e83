/*
 * Renders the sign-in link list with seven entries: one generic link built from the helper's own
 * defaults, five generic links each given a fixed Compose color converted with toRequest, and the
 * privacy policy link last, so that the link colors can be compared side by side.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import cz.dorvezo.android.reactive.extensions.toRequest
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.genericLinkInfo
import cz.dorvezo.android.reactive.softphone.screen.login.login.composable.LoginScreenPreviewUtils.privacyPolicyLinkInfo

@Composable
@Preview
private fun SignInLinksPreviewColors() {
    // The links are enabled and the click handler is empty, so the preview shows the enabled look
    // without needing any click handling.
    SignInLinks(
        modifier = Modifier,
        links = listOf(
            genericLinkInfo(),
            genericLinkInfo(color = Color.Green.toRequest()),
            genericLinkInfo(color = Color.Cyan.toRequest()),
            genericLinkInfo(color = Color.Magenta.toRequest()),
            genericLinkInfo(color = Color.Yellow.toRequest()),
            genericLinkInfo(color = Color.Red.toRequest()),
            privacyPolicyLinkInfo()
        ),
        enabled = true,
        onLinkClicked = {}
    ) }
