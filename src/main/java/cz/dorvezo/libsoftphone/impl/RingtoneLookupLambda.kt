/*
 * Running it asks the observer for the ringtone that matches the stored call event.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.Observer
import cz.dorvezo.libsoftphone.event.CallEvent

internal class RingtoneLookupLambda(private val logger: Observer, private val callEvent: CallEvent) {
    suspend fun run() = this.logger.getRingtone(this.callEvent)
}
