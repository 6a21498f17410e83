package cz.dorvezo.android.reactive.softphone.screen.home.history.composable

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Stand-in tab: shows its id until the tab's own screen is written. */
@Composable
fun CallHistoryScreenRoute(tabId: String) {
    Text(tabId)
}
