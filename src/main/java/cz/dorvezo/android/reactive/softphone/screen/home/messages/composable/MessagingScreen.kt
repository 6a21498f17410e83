/*
 * Hands a tab id to a messaging screen whose body renders nothing.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.messages.composable

import androidx.compose.runtime.Composable

@Composable
fun MessagingScreenRoute(tabId: String) {
    MessagingScreen(tabId)
}

@Composable
private fun MessagingScreen(tabId: String) {
}
