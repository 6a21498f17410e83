package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.Job

/** Collects the call groups into a map owned by this coroutine. */
internal class GroupMapLambda(private val owner: TelecomCallController) {
    suspend fun invoke(): Nothing {
        // A new map is made on each run, so collection starts empty.
        val map = LinkedHashMap<String, Job>()
        owner.groupRegistry.groups.collect(GroupJobSync(map, owner))
    }
}
