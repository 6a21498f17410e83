/*
 * Holds two composable samples of AcroFloatingActionButton with a no-op click handler and an Add
 * icon. They differ only in the appearance taken from AcroFloatingActionButtonTheme.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.button

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val surfaceFab : @Composable () -> Unit = {
    AcroFloatingActionButton(
        onClick = {},
        appearance = AcroFloatingActionButtonTheme.surface()
    ) {
        // A null content description gives the icon no spoken text for accessibility services.
        Icon(Icons.Filled.Add, null)
    }
}

internal val secondaryFab : @Composable () -> Unit = {
    AcroFloatingActionButton(
        onClick = {},
        appearance = AcroFloatingActionButtonTheme.secondary()
    ) {
        Icon(Icons.Filled.Add, null)
    }
}
