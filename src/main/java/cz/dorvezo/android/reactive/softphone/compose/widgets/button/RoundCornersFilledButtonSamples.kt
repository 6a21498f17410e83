/*
 * Holds composable samples of RoundCornersFilledButton, each labelled Login with a no-op click
 * handler. They vary the enabled flag, the large flag and the appearance.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.button

import androidx.compose.runtime.Composable

/**
 * Passes the same arguments as loginButtonDisabled, except that large is left to its default.
 */
internal val loginButton : @Composable () -> Unit = {
    RoundCornersFilledButton(
        text = "Login",
        enabled = false,
        onClick = {},
    )
}

internal val loginButtonEnabled : @Composable () -> Unit = {
    RoundCornersFilledButton(
        text = "Login",
        enabled = true,
        onClick = {},
    )
}

/**
 * Enabled is omitted here, so this button takes whatever default RoundCornersFilledButton
 * declares.
 */
internal val loginButtonLarge : @Composable () -> Unit = {
    RoundCornersFilledButton(
        text = "Login",
        large = true,
        onClick = {},
    )
}

internal val loginButtonDisabled : @Composable () -> Unit = {
    RoundCornersFilledButton(
        text = "Login",
        large = false,
        enabled = false,
        onClick = {},
    )
}

/**
 * Disabled like loginButton, but drawn with the secondary appearance.
 */
internal val secondaryLoginButton : @Composable () -> Unit = {
    RoundCornersFilledButton(
        text = "Login",
        enabled = false,
        onClick = {},
        appearance = RoundCornersFilledButtonDefaults.secondary()
    )
}
