/*
 * Wraps route content for the router. A full screen gets the app theme and a surface filling all
 * the space; a dialog gets the theme alone. Both helpers register by the reified route class and
 * pass the route object on to the content.
 */
package cz.dorvezo.android.reactive.softphone.screen.main.composable

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.routing.Router
import cz.dorvezo.android.reactive.softphone.compose.theme.AcroTheme

/** A full screen in the app's theme. */
@Composable
fun ComposableScreen(content: @Composable () -> Unit) {
    AcroTheme {
        Surface(Modifier.fillMaxSize()) { content() }
    }
}

/** Registers [R] as a full screen showing [content]. */
inline fun <reified R : Routes> Router.AddRouteBuilder.composableScreen(noinline content: @Composable (R) -> Unit) {
    // R is reified, so R::class serves as the key. The route object built for that key is handed
    // to content inside the themed surface.
    composable(R::class) { route -> ComposableScreen { content(route) } }
}

/** Registers [R] as a dialog: [content] draws over the screen below, in the app's theme. */
inline fun <reified R : Routes> Router.AddRouteBuilder.composableDialogScreen(noinline content: @Composable (R) -> Unit) {
    composable(R::class) { route -> AcroTheme { content(route) } }
}
