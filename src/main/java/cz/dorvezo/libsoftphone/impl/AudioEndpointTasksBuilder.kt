package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.AmbBuilder
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint
import kotlin.time.Duration

internal class AudioEndpointTasksBuilder(private val owner: CallSessionController, private val endpoint: AudioEndpoint?, private val delay: Duration) {
    suspend fun build(builder: AmbBuilder<Boolean>) {
        // Registers three tasks on one builder; delay is used only by the second.
        builder.task(AwaitAudioEndpointRoute(owner, endpoint))
        builder.task(DelayedFalseJob(delay)::run)
        builder.task(AwaitFirstLambda(owner))
    }
}
