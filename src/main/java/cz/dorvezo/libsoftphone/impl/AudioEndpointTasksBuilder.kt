package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.AmbBuilder
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

private class AudioEndpointTasksBuilder(private val owner: CallSessionController, private val endpoint: AudioEndpoint, private val delayMillis: Long) {
    suspend fun build(builder: AmbBuilder) {
        // Registers three tasks on one builder; delayMillis is used only by the second.
        builder.task(AwaitAudioEndpointRoute(owner, endpoint))
        builder.task(DelayedFalseJob(delayMillis))
        builder.task(AwaitFirstLambda(owner))
    }
}
