/*
 * Bridges a call group's effective hold state to Telecom. The whole collection shares one
 * HoldStateCollector, so whatever it remembers carries over from one hold change to the next. Its
 * type lets it be passed as a block that takes a coroutine scope.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.CoroutineScope

internal class TelecomHoldStateSync(
    private val group: AndroidCallRepository.Group,
    private val callControlScope: CallControlScope,
    private val telecomCallback: TelecomCallController
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Suspends while the effective hold state is collected. Each change goes to a collector
        // holding the call control scope and telecom callback.
        group.effectiveGroupHoldState.collect(HoldStateCollector(group, callControlScope, telecomCallback))
    }
}
