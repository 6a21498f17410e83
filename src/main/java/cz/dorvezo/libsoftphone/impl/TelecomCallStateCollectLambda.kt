/*
 * File-private holder that feeds every emission of the controller's groups to a single
 * CallStateCollector bound to that same controller.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

/** Collects the call's state flow for as long as the coroutine runs. */
private class TelecomCallStateCollectLambda(private val owner: TelecomCallController) {
    suspend fun invoke(): Nothing {
        // Returns Nothing, so this collect only ends by cancellation or an exception.
        owner.groups.collect(CallStateCollector(owner))
    }
}
