package cz.dorvezo.deeplink

import android.content.Intent
import cz.dorvezo.android.data.routing.LaunchableIntent
import cz.dorvezo.startup.ApplicationServices

/** Turns the intents the deeplink activity-aliases receive into navigation. */
interface DeeplinkService : ApplicationServices.Service {
    /** Where [intent] leads, or null when it is no deeplink this app handles. */
    fun getNavigationIntent(intent: Intent): NavigationIntent?
}

/**
 * Wraps this intent in a NavigationIntent. The optional scope may set a launch action that
 * replaces launching the intent, and a fallback for failures; both default to null.
 */
fun LaunchableIntent.asNavigationIntent(
    scope: (AsNavigationIntentBuilderScope.() -> Unit)? = null
): NavigationIntent =
    object : AsNavigationIntentBuilderScope {
            var launchAction: (() -> Unit)? = null
            var fallbackAction: (() -> Unit)? = null

            override fun withLaunchAction(action: () -> Unit) {
                launchAction = action
            }

            override fun withFallbackAction(action: () -> Unit) {
                fallbackAction = action
            }
        }
        .apply { scope?.invoke(this) }
        .run { NavigationIntent(launchAction, this@asNavigationIntent, fallbackAction) }
