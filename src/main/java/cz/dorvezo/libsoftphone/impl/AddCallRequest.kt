package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.DisconnectCause
import cz.dorvezo.libsoftphone.telecom.TelecomStrategy
import kotlinx.coroutines.CompletableDeferred

/**
 * Holds the arguments of an `addCall` request.
 */
internal data class AddCallRequest(
    val localCallId: Long,
    val callAttributes: TelecomStrategy.CallAttributes,
    val block: CallControlScope.() -> Unit,
    val disconnectCompletable: CompletableDeferred<DisconnectCause>,
) : CallActionListener
