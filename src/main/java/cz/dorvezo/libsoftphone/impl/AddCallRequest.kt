package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the arguments of an `addCall` request.
 */
internal data class AddCallRequest(
    val localCallId: Long,
    val callAttributes: TelecomStrategy.CallAttributes,
    val block: CallControlScope.() -> Unit,
    val disconnectCompletable: CompletableDeferred<Unit>,
) : Va
