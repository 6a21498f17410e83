package cz.dorvezo.android.reactive.softphone.screen.login.login.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in: the username/password login screen is not written yet; shows its name only. */
@Composable
fun UsernamePasswordLoginRoute() {
    Text("UsernamePassword")
}
