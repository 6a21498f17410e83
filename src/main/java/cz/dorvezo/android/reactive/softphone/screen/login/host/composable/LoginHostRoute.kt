/*
 * Draws the login host route as one plain text label, with no state and no callbacks.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.host.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in: the login host screen is not written yet; shows its name only. */
@Composable
fun LoginHostRoute() {
    Text("Login")
}
