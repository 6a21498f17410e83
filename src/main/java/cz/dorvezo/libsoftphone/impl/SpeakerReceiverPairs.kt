package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint

/**
 * Tells whether telecom reported exactly a speaker and a receiver endpoint,
 * the setup in which the speaker workaround checks for an early switch to the speaker.
 */
internal object SpeakerReceiverPairs {
    fun isSpeakerReceiverPair(endpoints: List<AudioEndpoint>): Boolean {
        // Needs exactly two entries, one of each type; two speakers or any third endpoint gives
        // false.
        if (endpoints.size != 2) return false

        val types = endpoints.map { it.type }.toSet()
        return types.contains(AudioEndpoint.Type.Speaker) && types.contains(AudioEndpoint.Type.Receiver)
    }
}
