/*
 * Home host: a Scaffold whose bottom NavigationBar switches between the tabs of a nested NavHost
 * with its own NavController. Each HomeDestination is both the type-safe route that gets navigated
 * to and a function that adds its own screen to the graph builder. The incoming Home route picks
 * the start tab and is provided to every tab through LocalHomeRoute. homeGraph registers this host
 * in the outer router under two route types.
 */
package cz.dorvezo.android.reactive.softphone.screen.home.host.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cz.dorvezo.android.data.routing.routes.Home
import cz.dorvezo.android.data.routing.routes.ReactiveRoutes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.screen.home.host.navigation.HomeNavGraphBuilder.HomeDestination
import cz.dorvezo.android.reactive.softphone.screen.main.composable.composableScreen

/** The home tabs, the default one first shown; their ids are the tab tags [Home.tab] names. */
val homeTabs: List<HomeDestination> = listOf(
    HomeDestination.Keypad(isDefault = true, tabId = "keypad"),
    HomeDestination.History(isDefault = false, tabId = "history"),
    HomeDestination.Contacts(isDefault = false, tabId = "contacts"),
    HomeDestination.QuickDial(isDefault = false, tabId = "quickdial"),
    HomeDestination.Messages(isDefault = false, tabId = "messages"),
)

/** The Home route the tabs are shown for; the keypad takes its number. */
val LocalHomeRoute = staticCompositionLocalOf { Home() }

/** Home: a tab bar over the tabs' screens, opened on the tab [route] names (else the default one). */
@Composable
fun HomeScreenRoute(route: Home = Home(), tabs: List<HomeDestination> = homeTabs) {
    val navController = rememberNavController()
    // Observing the back stack entry as state recomposes the bar on each navigation; a tab shows
    // as selected when the current destination's route is that tab's class.
    val entry by navController.currentBackStackEntryAsState()
    Scaffold(bottomBar = {
        NavigationBar {
            tabs.forEach { tab ->
                NavigationBarItem(
                    selected = entry?.destination?.hasRoute(tab::class) == true,
                    onClick = {
                        navController.navigate(tab) {
                            // Popping to the start destination with saveState, and restoring on
                            // return, gives each tab its own saved back stack and keeps tabs from
                            // piling onto each other; launchSingleTop prevents a second copy when
                            // the current tab is tapped again.
                            popUpTo(navController.graph.startDestinationId) { saveState = true }
                            launchSingleTop = true
                            restoreState = true
                        }
                    },
                    icon = {},
                    label = { Text(tab.tabId) },
                )
            }
        }
    }) { padding ->
        val start = tabs.firstOrNull { it.tabId == route.tab } ?: tabs.first { it.isDefault }
        // This is a static local, so providing a different route recomposes everything under the
        // provider, not only the places that read it.
        CompositionLocalProvider(LocalHomeRoute provides route) {
            // The start tab is the one whose tabId equals route.tab, otherwise the first default
            // tab: "contacts" starts on Contacts and a name matching no id starts on keypad. If
            // tabs has no default, first throws.
            NavHost(navController, startDestination = start, modifier = Modifier.padding(padding)) {
                // Each destination is called with this graph builder so it can add its own screen.
                tabs.forEach { it(this) }
            }
        }
    }
}

fun Router.AddRouteBuilder.homeGraph() {
    // This route keeps its arguments, so a requested tab and any number reach the host.
    composableScreen<Home> { HomeScreenRoute(it) }
    // This route carries no arguments, so the host opens with a default Home().
    composableScreen<ReactiveRoutes.Home> { HomeScreenRoute() }
}
