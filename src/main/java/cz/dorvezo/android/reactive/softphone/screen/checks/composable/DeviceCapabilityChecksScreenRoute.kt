/*
 * Composable for the device capability checks route, which draws one fixed, untranslated text
 * label.
 */
package cz.dorvezo.android.reactive.softphone.screen.checks.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in: the device capability checks screen is not written yet; shows its name only. */
@Composable
fun DeviceCapabilityChecksScreenRoute() {
    Text("Device capability checks")
}
