/*
 * Coroutine body that sends the shared recorder permission reload request through the routing
 * controller's voice unit.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

internal class CommandSendingLambda(private val routing: AudioRoutingControllerImpl):
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        routing.voiceUnit.recorderRequests.send(RecorderPermissionReloadRequest.INSTANCE)
    }
}
