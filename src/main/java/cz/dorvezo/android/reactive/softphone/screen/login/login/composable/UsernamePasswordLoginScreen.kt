/*
 * Draws the username and password login form from LoginViewModel.UiState and reports user actions
 * through callbacks. It keeps no state of its own beyond the scroll position.
 * UsernamePasswordLoginScreen lays the form out in a scrolling column, uses LoginField for each
 * text field and SignInLinks for the row of links. All callbacks default to no-ops, so the screen
 * can be drawn from state alone. LoginScreenPreviewUtils builds such state pieces with raw texts.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cz.dorvezo.android.reactive.softphone.compose.theme.rememberStringTranslationRequestExt
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.RoundCornersFilledButton
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel.LinkInfo
import cz.dorvezo.libsoftphone.data.TranslationRequest

/** The links under the form; a click reports the link unless [enabled] is false. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SignInLinks(
    modifier: Modifier,
    links: List<LinkInfo>,
    enabled: Boolean,
    onLinkClicked: (LinkInfo) -> Unit,
) {
    // FlowRow wraps links onto further rows when they do not fit across, and each row is centred.
    FlowRow(modifier, horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center) {
        // A link without its own colour falls back to the theme's primary colour.
        links.forEach { link ->
            Text(
                link.title.rememberStringTranslationRequestExt(),
                Modifier.clickable(enabled) { onLinkClicked(link) }.padding(8.dp),
                color = link.color?.rememberColor() ?: MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/** Username (when shown) and password fields, the login and QR buttons, the download progress and the links. */
@Composable
fun UsernamePasswordLoginScreen(
    state: LoginViewModel.UiState,
    onUsernameChange: (String) -> Unit = {},
    onPasswordChange: (String) -> Unit = {},
    onLoginClick: () -> Unit = {},
    onQrCodeClick: () -> Unit = {},
    onLinkClicked: (LinkInfo) -> Unit = {},
) {
    // The column scrolls, so the links stay reachable when the fields, buttons and links are
    // taller than the screen.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // When showUsernameField is false, only the password field is drawn. The view model's
        // enabling rule then ignores the username as well.
        if (state.showUsernameField) {
            LoginField(state.usernameFieldData, onUsernameChange)
        }
        LoginField(state.passwordFieldData, onPasswordChange)
        // Copied to a local val so that the is-check can smart cast it to InProgress inside the
        // block.
        val provisioning = state.provisioningDownloadState
        if (provisioning is LoginViewModel.ProvisioningDownloadState.InProgress) {
            // The progress is passed as a lambda, the overload that reads the value when drawing.
            // The bar appears only while a download is in progress.
            LinearProgressIndicator({ provisioning.progress }, Modifier.fillMaxWidth())
        }
        val login = state.loginButtonState
        // The button is disabled while loading as well as while the fields are incomplete. A tap
        // during a download therefore does nothing.
        RoundCornersFilledButton(
            text = login.title.rememberStringTranslationRequestExt(),
            enabled = login.isEnabled && !login.loading,
            large = true,
            onClick = onLoginClick,
        )
        val qrCode = state.qrCodeButtonState
        if (qrCode.isVisible) {
            // The QR button is drawn only when the state marks it visible. Its enabled flag is
            // separate from that.
            RoundCornersFilledButton(text = "QR", enabled = qrCode.isEnabled, onClick = onQrCodeClick)
        }
        // Links follow the login button's isEnabled, not its loading flag. Because the view model
        // leaves isEnabled true during a download, the links stay clickable while it runs.
        SignInLinks(Modifier.fillMaxWidth(), state.links, login.isEnabled, onLinkClicked)
    }
}

/**
 * The field's text always comes from state. Typed text appears only after the callback has written
 * it back into the view model and the new state has been drawn.
 */
@Composable
private fun LoginField(data: LoginViewModel.TextFieldData, onValueChange: (String) -> Unit) {
    TextField(
        value = data.value,
        onValueChange = onValueChange,
        label = { Text(data.label.rememberStringTranslationRequestExt()) },
        enabled = data.isEnabled,
        singleLine = true,
    )
}

/**
 * Builds sample pieces of UiState with raw texts and localhost links. By default the username is
 * prefilled and the password is empty.
 */
object LoginScreenPreviewUtils {
    fun genericLinkInfo(color: cz.dorvezo.android.reactive.softphone.compose.theme.ColorCompat? = null) =
        LinkInfo(TranslationRequest.raw("Help"), "https://localhost/help", color)

    fun privacyPolicyLinkInfo() = LinkInfo(TranslationRequest.raw("Privacy policy"), "https://localhost/privacy")

    fun usernameFieldData(isEnabled: Boolean = true) =
        LoginViewModel.TextFieldData("user", TranslationRequest.raw("Username"), isEnabled)

    fun passwordFieldData(isEnabled: Boolean = true) =
        LoginViewModel.TextFieldData("", TranslationRequest.raw("Password"), isEnabled)

    /**
     * For example, loading true with isEnabled true still gives a disabled button, because the
     * screen needs isEnabled and not loading.
     */
    fun loginButtonData(isEnabled: Boolean = true, loading: Boolean = false) =
        LoginViewModel.ButtonState(TranslationRequest.raw("Log in"), isEnabled, loading)

    fun qrCodeButtonData(isVisible: Boolean = true, isEnabled: Boolean = true) = LoginViewModel.QrCodeButtonState(isVisible, isEnabled)
}
