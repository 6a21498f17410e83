/*
 * Wraps an Android intent with activity options so it can be serialized, launched directly, or
 * turned into an activity PendingIntent; both paths build the options bundle from the given
 * context at call time.
 */
package cz.dorvezo.android.data.routing

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import cz.dorvezo.commons.IntentSerializer
import kotlinx.serialization.Serializable

@Serializable
open class LaunchableIntent(
    @Serializable(with = IntentSerializer::class)
    val intent: Intent,
    val activityOptions: SerializableActivityOption,
) {
    /**
     * @return false if intent is not resolvable
     */
    fun launch(context: Context): Boolean {
        // Resolution is checked first, so an intent that no activity handles returns false rather
        // than being started.
        if (intent.resolveActivity(context.packageManager) == null) return false
        // startActivity returns Unit, so let maps a completed call to true.
        return context.startActivity(intent, activityOptions.toBundle(context)).let { true }
    }

    fun toActivityPendingIntent(
        context: Context,
        requestCode: Int,
        flags: Int,
    ): PendingIntent {
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            flags,
            activityOptions.toBundle(context),
        )
    }
}
