/*
 * Route that holds a notification's actions as one list mixing broadcast intents, serialized
 * through IntentSerializer, with activity launches wrapped as LaunchableIntent.
 */
package cz.dorvezo.android.data.routing.routes

import android.content.Intent
import cz.dorvezo.android.data.routing.LaunchableIntent
import cz.dorvezo.commons.IntentSerializer
import kotlinx.serialization.Serializable

/**
 * Runs the [actionIntents] of a notification action in order.
 */
@Serializable
data class NotificationDispatcher(val actionIntents: List<ActionIntent>) : Routes {

    @Serializable
    sealed interface ActionIntent {
        /**
         * Intent has no serializer of its own, so the with= override supplies one.
         */
        @Serializable
        data class BroadcastIntent(
            @Serializable(with = IntentSerializer::class) val intent: Intent,
        ) : ActionIntent

        @Serializable
        data class ActivityIntent(val intent: LaunchableIntent) : ActionIntent
    }
}
