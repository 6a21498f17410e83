/*
 * Resolves a call's account paging audio route and sends a request to route call audio to the
 * first available endpoint of that type.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.MutableStream
import cz.dorvezo.libsoftphone.account.AccountProps
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.AudioEndpointRepository

internal class PagingRouteSender(
    private val owner: AutoAnswerBinder,
    private val repository: AudioEndpointRepository,
    private val stream: MutableStream<Any>,
) : suspend (CallObjectId) -> Unit {
    /**
     * Lets the sender be passed wherever a suspending call-id callback is expected.
     */
    override suspend fun invoke(callId: CallObjectId) = send(callId)

    suspend fun send(callId: CallObjectId) {
        val endpoints = repository.availableAudioEndpoints.value
        // An unknown call, an unknown account or no paging route set returns silently without
        // sending.
        val desiredType = owner.callRepository.getCallById(callId)
            ?.let { it.accountId }
            ?.let { owner.accountRepository.getAccountById(it) }
            ?.getCurrentProp(AccountProps.pagingAudioRoute)
            ?.value ?: return
        val endpoint = endpoints.firstOrNull { it.type == desiredType } ?: return
        stream.send(SetCallAudioEndpoint(endpoint))
    }
}
