/*
 * Holds two composable samples of TextFloatingActionButton labelled Button with no-op clicks. One
 * sets the secondary theme, and the other keeps the default appearance.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.button

import androidx.compose.runtime.Composable

internal val secondaryTextFab : @Composable () -> Unit = {
    TextFloatingActionButton(
        text = "Button",
        appearance = AcroFloatingActionButtonTheme.secondary(),
        onClick = {}
    )
}

internal val textFab : @Composable () -> Unit = {
    TextFloatingActionButton(
        text = "Button",
        onClick = {}
    )
}
