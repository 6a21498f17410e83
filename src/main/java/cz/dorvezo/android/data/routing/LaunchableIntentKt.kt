/*
 * Wraps an intent as a LaunchableIntent, using Basic activity options unless others are passed.
 */
@file:JvmName("LaunchableIntentKt")

package cz.dorvezo.android.data.routing

import android.content.Intent

fun Intent.toLaunchableIntent(
    activityOptions: SerializableActivityOption = SerializableActivityOption.Basic(),
): LaunchableIntent {
    return LaunchableIntent(this, activityOptions)
}
