/*
 * Routing helpers that resolve the app's launcher activity and give each task kind a name.
 */
@file:JvmName("RoutesKt")

package cz.dorvezo.android.data.routing.routes

import android.content.ComponentName
import android.content.Context

/**
 * Throws IllegalStateException when the package has no launch intent or that intent has no
 * component.
 */
internal fun hostActivity(context: Context): ComponentName {
    return context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        ?: error("No launcher activity found for ${context.packageName}")
}

/**
 * Deeplink tasks are named by their data's string form.
 */
val AndroidTask.name: String
    get() = when (this) {
        is ApplicationTask -> name
        is DeeplinkTask -> data.toString()
    }
