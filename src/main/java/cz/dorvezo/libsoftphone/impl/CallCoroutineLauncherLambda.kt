/*
 * Serves as a callback taking a scope and a call state, and ignores the state. Each call starts
 * two independent coroutines in the given scope. One runs TelecomHoldStateSync with the group,
 * control scope and controller. The other runs InitialUnmuteLauncher on the controller.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.telecom.CallControlScope
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import cz.dorvezo.libsoftphone.telecom.TelecomCallState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CallCoroutineLauncherLambda(
    private val event: AndroidCallRepository.Group,
    private val attribute: CallControlScope,
    private val report: TelecomCallController,
) : (CoroutineScope, TelecomCallState) -> Unit {
    override fun invoke(coroutineScope: CoroutineScope, telecomCallState: TelecomCallState) {
        coroutineScope.launch(block = TelecomHoldStateSync(this.event, this.attribute, this.report))
        coroutineScope.launch { InitialUnmuteLauncher(this@CallCoroutineLauncherLambda.report).launch() }
    }
}
