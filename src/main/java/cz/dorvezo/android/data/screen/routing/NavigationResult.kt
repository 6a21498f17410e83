/*
 * Connects a screen that launches another destination for a result with the destination that sends
 * the result back, using a registry keyed by a request id. The launcher builds the id from the
 * launch id and a process-wide counter, and registers its contract and callback while it is in
 * composition. The launched destination reads the same id from a composition local. It pops the
 * back stack and then reports a result or a cancel to the registry under that id.
 */
package cz.dorvezo.android.data.screen.routing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import cz.dorvezo.android.data.routing.NavigationResultContract
import cz.dorvezo.android.data.routing.routes.Routes
import cz.dorvezo.android.data.screen.ui.LocalAppNavigator
import cz.dorvezo.android.data.screen.ui.LocalLaunchId
import cz.dorvezo.android.data.screen.ui.LocalLaunchedForResultRequestId
import cz.dorvezo.android.data.screen.ui.LocalNavigationResultRegistry
import java.util.concurrent.atomic.AtomicInteger

/**
 * What a destination launched for result hands back: a result or a cancel.
 */
sealed interface NavigationResult<out Result> {
    data class Success<Result>(val result: Result) : NavigationResult<Result>

    data object Cancel : NavigationResult<Nothing>
}

@Composable
fun <Route : Routes, Result> rememberNavigationResultLauncher(
    contract: NavigationResultContract<Route, Result>,
    callback: NavigationResultCallback<Result>,
): NavigationResultLauncher<Route> {
    val launchId = LocalLaunchId.current
    // rememberSaveable brings the id back when saved state is restored, so a pending request keeps
    // its key; the counter is read only when no saved id exists or when contract or launchId
    // change.
    val id = rememberSaveable(contract, launchId) {
        NavigationResultRegistry.RequestId(
            launchId,
            nextGlobalRequestId.getAndIncrement(),
        )
    }

    val registry = LocalNavigationResultRegistry.current

    val launcher =
        remember(contract, callback, registry, id) {
            registry.registerUnsafe(id, contract, callback)
        }

    // Unregisters when the launcher leaves composition or any key changes.
    DisposableEffect(contract, callback, registry, id) {
        onDispose {
            registry.unregisterUnsafe(id)
        }
    }

    return launcher
}

@Composable
fun <Route : Routes, Result> rememberNavigationResultDelivery(
    contract: NavigationResultContract<Route, Result>,
): NavigationResultDelivery<Result> {
    // Only destinations launched for result get this id; anywhere else this call throws.
    val id = LocalLaunchedForResultRequestId.current
        ?: error("No launchedForResult request id found in the composition locals, popBackStackWithResult can only be used in a destination launched for result")
    val registry = LocalNavigationResultRegistry.current
    val navigator = LocalAppNavigator.current

    return remember(contract, registry, navigator, id) {
        object : NavigationResultDelivery<Result> {
            override fun popBackStackWithResult(result: Result) {
                // Both paths pop first, then report under the launcher's id.
                navigator.popBackStack()
                registry.onResult(id, result)
            }

            override fun popBackStackWithCancel() {
                navigator.popBackStack()
                registry.onCancel(id)
            }
        }
    }
}

/**
 * Shared by every launcher in the process and starts at 0; the atomic increment gives concurrent
 * callers distinct numbers.
 */
private val nextGlobalRequestId = AtomicInteger()
