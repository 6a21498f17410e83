package cz.dorvezo.libsoftphone.impl

import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * Represents a job that delays for a given amount of time and then returns false.
 */
internal class DelayedFalseJob(
    val delayDuration: Duration
) {
    /**
     * Only ever returns false; cancellation during the delay throws instead.
     */
    suspend fun run(): Boolean {
        delay(delayDuration)
        return false
    }
}
