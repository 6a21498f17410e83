@file:JvmName("NavigationTargetBundle")

package cz.dorvezo.android.data.screen.routing

import android.os.Bundle
import cz.dorvezo.android.data.routing.routes.Routes
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

private const val KEY_ROUTE_CLASS = "dorvezo:navigation:route_class"
private const val KEY_ROUTE = "dorvezo:navigation:route"
private const val KEY_EXTRAS = "dorvezo:navigation:extras"
private const val KEY_SCREEN_SAVED_STATE = "dorvezo:navigation:screen_saved_state"

/**
 * Writes the target's route (its class and its JSON form) and extras into a new Bundle.
 */
fun NavigationTarget.toBundle(): Bundle = Bundle().apply {
    putString(KEY_ROUTE_CLASS, route::class.java.name)
    putString(KEY_ROUTE, Json.encodeToString(serializer(route::class.java), route))
    putBundle(KEY_EXTRAS, extras)
}

/**
 * Reads a target written by [toBundle]; the route class is loaded through [classLoader].
 */
fun getNavigationTarget(bundle: Bundle, classLoader: ClassLoader): NavigationTarget? {
    val className = bundle.getString(KEY_ROUTE_CLASS) ?: return null
    val json = bundle.getString(KEY_ROUTE) ?: return null
    val route = Json.decodeFromString(serializer(Class.forName(className, true, classLoader)), json) as Routes
    return NavigationTarget(route, bundle.getBundle(KEY_EXTRAS) ?: Bundle())
}

fun getScreenSavedState(bundle: Bundle): Bundle? = bundle.getBundle(KEY_SCREEN_SAVED_STATE)
