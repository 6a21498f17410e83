/*
 * Draws the web login route as one plain text label, with no state and no callbacks.
 */
package cz.dorvezo.android.reactive.softphone.screen.login.web.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in: the web login screen is not written yet; shows its name only. */
@Composable
fun WebLoginRoute() {
    Text("Web")
}
