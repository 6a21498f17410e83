/*
 * Sealed serializable details route, either a person given by a request or a history group given
 * by key.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
sealed interface Details : Routes {
    @Serializable
    data class Person(val request: PersonDetailsRequest) : Details

    @Serializable
    data class HistoryGroup(val groupKey: String) : Details
}
