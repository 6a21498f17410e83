package cz.dorvezo.softphone.util

import cz.dorvezo.libsoftphone.event.EventStream

object Utils {
    /**
     * Fills [streams] with one stream per recipient: the engine's stream for each of [streamKeys]
     * (null where it has none), then a new stream for each of [uris], keyed by the URI, from
     * [accountId].
     */
    @JvmStatic
    fun setupEventStreams(streams: MutableList<EventStream?>, uris: List<String>?, streamKeys: List<String>?, accountId: String?) {
        streams.clear()
        streamKeys?.forEach { streams += EventStream.load(it) }
        uris?.forEach { streams += EventStream(it, if (accountId != null) mapOf(ACCOUNT_ID to accountId) else emptyMap()) }
    }

    private const val ACCOUNT_ID = "accountId"
}
