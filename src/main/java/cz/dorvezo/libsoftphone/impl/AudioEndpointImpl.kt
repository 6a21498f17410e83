/*
 * Describes one audio endpoint with an id, an optional name, a type and a synthetic flag, plus the
 * AudioStateListener it came from. Endpoints sort by type rank and then by id, but equality and
 * hash use the id alone.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.debug.renderValueToKotlinSource
import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * Implementation of [AudioEndpoint].
 */
internal class AudioEndpointImpl(
    override val id: String,
    override val name: String?,
    override val type: AudioEndpoint.Type,
    override val isSynthetic: Boolean,
    val origin: AudioStateListener,
) : AudioEndpoint {
    override fun compareTo(other: AudioEndpoint): Int {
        // Comparing against any other AudioEndpoint implementation throws
        // IllegalArgumentException.
        require(other is AudioEndpointImpl) { "Cannot compare AudioEndpointImpl with ${other::class}" }
        // Orders by type rank first, then by id, so a Receiver sorts before a Bluetooth endpoint
        // whatever their ids.
        val typeRank = type.rank().compareTo(other.type.rank())
        if (typeRank != 0) return typeRank
        return id.compareTo(other.id)
    }

    /**
     * Types outside the five listed all share rank 5, so they sort after Streaming and among
     * themselves by id.
     */
    private fun AudioEndpoint.Type.rank(): Int = when (this) {
        AudioEndpoint.Type.Receiver -> 0
        AudioEndpoint.Type.Headset -> 1
        AudioEndpoint.Type.Speaker -> 2
        AudioEndpoint.Type.Bluetooth -> 3
        AudioEndpoint.Type.Streaming -> 4
        else -> 5
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioEndpointImpl) return false

        // Name, type, isSynthetic and origin are ignored, so two endpoints with the same id are
        // equal.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toKotlinSource(): String {
        return "AudioEndpointImpl.fromMock(${id.renderValueToKotlinSource()}, ${name.renderValueToKotlinSource()}, ${type.renderValueToKotlinSource()}, ${isSynthetic.renderValueToKotlinSource()})"
    }

    override fun toString(): String {
        return "AudioEndpoint($id, name='$name', type=$type)"
    }
}
