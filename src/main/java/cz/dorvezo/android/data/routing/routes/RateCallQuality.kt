/*
 * Serializable route that carries only the id of the call to rate.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
data class RateCallQuality(val callId: String) : Routes
