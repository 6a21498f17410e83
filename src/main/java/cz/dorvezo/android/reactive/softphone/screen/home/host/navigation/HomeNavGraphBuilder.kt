/*
 * Declares the home screen's navigation destinations as serializable route types, each of which
 * adds itself to a Compose navigation graph when invoked with a builder. Each destination carries
 * isDefault and tabId, and its tabId is passed to the screen it shows. The route classes are used
 * as type-safe keys: composable<T> registers the class itself as the route, and @Serializable lets
 * navigation encode the fields into the route.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.host.navigation

import androidx.compose.material3.Text
import androidx.navigation.compose.composable
import cz.dorvezo.android.reactive.softphone.navigation.NavGraphBuilder
import cz.dorvezo.android.reactive.softphone.screen.home.browser.composable.BrowserScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.home.contacts.tab.composable.ContactsScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.home.history.composable.CallHistoryScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.home.keypad.composable.KeyPadScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.home.messages.composable.MessagingScreenRoute
import cz.dorvezo.android.reactive.softphone.screen.home.quickdial.tab.composable.QuickDialScreenRoute
import kotlinx.serialization.Serializable

/**
 * The class body holds only the nested destination hierarchy, which is sealed, so a when over
 * HomeDestination must cover all eight subtypes.
 */
class HomeNavGraphBuilder : NavGraphBuilder {

    @Serializable
    sealed interface HomeDestination : NavGraphBuilder.Destination {

        @Serializable
        data class Contacts(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            /**
             * The content lambda captures this instance's tabId when the graph is built, not a
             * value decoded from the back stack entry, so the screen gets the tabId of the object
             * that registered it.
             */
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                builder.composable<Contacts> {
                    ContactsScreenRoute(tabId)
                }
            }
        }

        @Serializable
        data class History(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                // This follows the same pattern as Contacts: the route is the History class and
                // the captured tabId goes to the call history screen.
                builder.composable<History> {
                    CallHistoryScreenRoute(tabId)
                }
            }
        }

        @Serializable
        data class QuickDial(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                builder.composable<QuickDial> { QuickDialScreenRoute(tabId) }
            }
        }

        @Serializable
        data class Keypad(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                builder.composable<Keypad> { KeyPadScreenRoute(tabId) }
            }
        }

        @Serializable
        data class Conferencing(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                builder.composable<Conferencing> {
                    // This shows a fixed text label in place of a screen route, and tabId is not
                    // used here.
                    Text("LINKUP")
                }
            }
        }

        @Serializable
        data class LinkupMessaging(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                // Registers no destination in the graph.
            }
        }

        @Serializable
        data class Messages(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                builder.composable<Messages> {
                    MessagingScreenRoute(tabId)
                }
            }
        }

        @Serializable
        data class Web(
            override val isDefault: Boolean,
            override val tabId: String
        ) : HomeDestination {
            override fun invoke(builder: androidx.navigation.NavGraphBuilder) {
                // The browser route receives the tabId captured from this Web instance at
                // registration.
                builder.composable<Web> {
                    BrowserScreenRoute(tabId)
                }
            }
        }
    }
}
