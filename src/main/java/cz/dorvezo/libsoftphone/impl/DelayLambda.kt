/*
 * Suspends the caller for the stored duration, then returns null.
 */
package cz.dorvezo.libsoftphone.impl

import kotlin.time.Duration

import kotlinx.coroutines.delay

class DelayLambda(private val duration: Duration) {
    suspend operator fun invoke(): Nothing? {
        delay(duration)
        return null
    }
}
