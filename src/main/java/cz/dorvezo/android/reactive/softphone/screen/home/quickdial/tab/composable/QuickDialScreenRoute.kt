package cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.composable

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator
import cz.dorvezo.android.reactive.softphone.compose.widgets.button.AcroFloatingActionButton
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable.ContactsScreenComposableSingletons

/** The quick dial tab: no store lists quick dial entries yet, so it offers adding one, which opens the quick dial editor. */
@Composable
fun QuickDialScreenRoute(@Suppress("UNUSED_PARAMETER") tabId: String) {
    val navigator = LocalAppNavigator.current
    Scaffold(floatingActionButton = {
        AcroFloatingActionButton({ navigator.navigateTo { destination(ReactiveRoutes.QuickDialEdit()) } }, content = ContactsScreenComposableSingletons.addIcon)
    }) { }
}
