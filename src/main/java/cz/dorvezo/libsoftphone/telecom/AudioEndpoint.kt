/*
 * A call audio destination: an id, an optional display name, a type, and a flag for synthetic
 * entries. The Comparable contract makes endpoints sortable wherever they are listed.
 */
package cz.dorvezo.libsoftphone.telecom

import cz.dorvezo.commons.debug.KotlinSourceGeneratable

/**
 * A device audio can be routed to during a call. Endpoints are ordered by type, then by id.
 */
interface AudioEndpoint : Comparable<AudioEndpoint>, KotlinSourceGeneratable {
    val id: String
    val name: String?
    val type: Type

    /**
     * True when the endpoint does not name a real device (a generic Bluetooth entry).
     */
    val isSynthetic: Boolean

    enum class Type {
        Unknown,
        Headset,
        Bluetooth,
        Speaker,
        Receiver,
        Streaming,
    }
}
