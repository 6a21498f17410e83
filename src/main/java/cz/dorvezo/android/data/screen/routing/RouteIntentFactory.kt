/*
 * Builds LaunchableIntent and PendingIntent objects for navigation from either a finished
 * NavigationRequest or a builder lambda run on NavigationRequestBuilder. Only the default
 * builder-only overload supplies its own context, taken from Embryo; every other overload leaves
 * the work to implementations.
 */
package cz.dorvezo.android.data.screen.routing

import android.app.PendingIntent
import android.content.Context
import cz.dorvezo.android.data.routing.LaunchableIntent
import cz.dorvezo.startup.Embryo

interface RouteIntentFactory {
    fun createIntent(
        context: Context,
        navigationRequest: NavigationRequest,
    ): LaunchableIntent

    fun createIntent(
        context: Context,
        builder: NavigationRequestBuilder.() -> Unit,
    ): LaunchableIntent

    /**
     * Same as above, with the application context.
     */
    fun createIntent(builder: NavigationRequestBuilder.() -> Unit): LaunchableIntent =
        createIntent(Embryo.getApplicationCtx(), builder)

    /**
     * The pending-intent variants mirror the intent ones but have no overload without a context.
     */
    fun createPendingIntent(
        context: Context,
        navigationRequest: NavigationRequest,
    ): PendingIntent

    fun createPendingIntent(
        context: Context,
        builder: NavigationRequestBuilder.() -> Unit,
    ): PendingIntent
}
