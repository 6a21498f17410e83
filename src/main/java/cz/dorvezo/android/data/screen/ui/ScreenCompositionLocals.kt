package cz.dorvezo.android.data.screen.ui

import androidx.compose.runtime.staticCompositionLocalOf
import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.NavigationResultRegistry

val LocalAppNavigator = staticCompositionLocalOf<AppNavigator> { error("No AppNavigator provided") }

val LocalLaunchId = staticCompositionLocalOf<Int> { error("No launch id provided") }

val LocalLaunchedForResultRequestId = staticCompositionLocalOf<NavigationResultRegistry.RequestId?> { null }

val LocalNavigationResultRegistry =
    staticCompositionLocalOf<NavigationResultRegistry> { error("No NavigationResultRegistry provided") }
