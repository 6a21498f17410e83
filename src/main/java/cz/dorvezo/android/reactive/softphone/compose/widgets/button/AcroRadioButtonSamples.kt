/*
 * One composable sample: a selected AcroRadioButton with default appearance and a no-op click
 * handler.
 */
package cz.dorvezo.android.reactive.softphone.compose.widgets.button

import androidx.compose.runtime.Composable

internal val defaultRadioButton : @Composable () -> Unit = {
    AcroRadioButton(
        selected = true,
        onClick = {},
        appearance = AcroRadioButtonDefaults.defaults()
    )
}
