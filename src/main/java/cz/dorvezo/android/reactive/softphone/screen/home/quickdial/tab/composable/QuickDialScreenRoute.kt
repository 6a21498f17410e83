package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in tab: shows its id until the tab's own screen is written. */
@Composable
fun QuickDialScreenRoute(tabId: String) {
    Text(tabId)
}
