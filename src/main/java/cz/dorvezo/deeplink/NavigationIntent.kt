package cz.dorvezo.deeplink

import android.content.Context
import cz.dorvezo.android.data.routing.LaunchableIntent

/**
 * Represents a navigation pending intent for the Router Engine with an optional fallback action.
 *
 * The launch action is either an overriding action (fn) or a Redirect Intent in form of [LaunchableIntent].
 * Recommended to convert LaunchableIntent to NavigationIntent using [asNavigationIntent] method.
 *
 * @property launchAction an optional action to be triggered that redirects the user to the
 * destination.
 * @property intent an intent-like class that fits the Router Engine's needs
 * @property fallbackAction an optional action to be triggered if launchAction fails.
 */
data class NavigationIntent(
    val launchAction: (() -> Unit)?,
    val intent: LaunchableIntent,
    val fallbackAction: (() -> Unit)?,
) {
    /**
     * Triggers the navigation. If an error occurs during navigation, the fallback action will be
     * triggered.
     */
    fun trigger(context: Context) {
        // Exceptions from either the launch action or intent.launch trigger the fallback. An
        // exception thrown by the fallback itself is not caught.
        runCatching {
                // invoke() returns Unit, never null, so a set launchAction fully replaces
                // launching the intent.
                launchAction?.invoke() ?: intent.launch(context)
            }
            .onFailure { fallbackAction?.invoke() }
    }
}
