/*
 * Writes endpoint state into a snapshot builder: the current endpoint under "current", and each
 * known endpoint as entries endpoint0, endpoint1 and so on.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

class EndpointSnapshotReporter(private val endpoint: AudioEndpoint?, private val endpoints: List<AudioEndpoint>) : (StateSnapshotBuilder) -> Unit {
    override fun invoke(builder: StateSnapshotBuilder) {
        // A null current endpoint is stored as the text "null".
        builder.values["current"] = endpoint.toString()
        endpoints.forEachIndexed { i, endpoint ->
            builder.addEntry("endpoint$i", endpoint.toString())
        }
    }
}
