/*
 * Sealed, serializable set of activity-option kinds, each building its options Bundle on demand
 * from a Context.
 */
package cz.dorvezo.android.data.routing

import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle
import kotlinx.serialization.Serializable

/**
 * Activity options that travel with a [LaunchableIntent] and become a Bundle at launch.
 */
@Serializable
sealed interface SerializableActivityOption {
    fun toBundle(context: Context): Bundle?

    @Serializable
    class Basic : SerializableActivityOption {
        // Ignores the context and returns the bundle from ActivityOptions.makeBasic.
        override fun toBundle(context: Context): Bundle? = ActivityOptions.makeBasic().toBundle()
    }
}
