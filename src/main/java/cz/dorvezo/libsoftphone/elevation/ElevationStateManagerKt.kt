/*
 * Suspending calls that wait for the process elevation, or request it on behalf of a named
 * requester.
 */
package cz.dorvezo.libsoftphone.elevation

/**
 * Suspending access to the process elevation state.
 */
interface ElevationStateManagerKt {
    suspend fun awaitElevation()

    suspend fun requestElevation(requester: String)
}
