/*
 * Connects LoginViewModel to UsernamePasswordLoginScreen. It collects the view model's state while
 * the lifecycle allows and passes the field, login and link callbacks down.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cz.dorvezo.android.reactive.softphone.screen.login.login.viewmodel.LoginViewModel

/** The username and password login; a link opens its page. */
@Composable
fun UsernamePasswordLoginRoute(model: LoginViewModel = hiltViewModel()) {
    val state by model.uiState.collectAsStateWithLifecycle()
    // Links are opened with their url through the platform's URI handler. The QR callback is not
    // passed, so it keeps the screen's no-op default.
    val uriHandler = LocalUriHandler.current
    UsernamePasswordLoginScreen(
        state,
        onUsernameChange = model::onUsernameChange,
        onPasswordChange = model::onPasswordChange,
        onLoginClick = model::onLoginClick,
        onLinkClicked = { uriHandler.openUri(it.url) },
    )
}
