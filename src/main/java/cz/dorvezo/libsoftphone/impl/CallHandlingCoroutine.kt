/*
 * Adds a call to the telecom controller's reported call store as a suspend block taking a
 * CoroutineScope, usable as a launch body; the scope argument is unused.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.CoroutineScope

internal class CallHandlingCoroutine(
    private val telecomController: TelecomCallController,
    private val call: AndroidCallRepository.Call,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        telecomController.reportedCallStore.trackCall(call)
    }
}
