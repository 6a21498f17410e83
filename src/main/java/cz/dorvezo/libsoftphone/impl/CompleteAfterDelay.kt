/*
 * Suspends for two seconds, then completes the receiver with false; if it was already completed,
 * that earlier value stays.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

internal suspend fun CompletableDeferred<Boolean>.completeAfterDelay() {
    delay(2.seconds)
    complete(false)
}
