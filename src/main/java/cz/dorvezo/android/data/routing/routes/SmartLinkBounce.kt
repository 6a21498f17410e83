/*
 * Serializable route that carries a smart link string and runs in the main task.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class SmartLinkBounce(val smartLink: String) : Routes
