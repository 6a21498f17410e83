package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.TelecomCallController

/** Collects the call groups into a map owned by this coroutine. */
private class GroupMapLambda(private val owner: TelecomCallController) {
    suspend fun invoke(): Nothing {
        // A new map is made on each run, so collection starts empty.
        val map = LinkedHashMap<Any, Any>()
        owner.groupRegistry.groups.collect(GroupMapCollector(map, owner))
    }
}
