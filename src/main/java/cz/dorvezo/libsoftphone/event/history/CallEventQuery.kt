package cz.dorvezo.libsoftphone.event.history

import cz.dorvezo.ali.JNI
import cz.dorvezo.libsoftphone.event.Timestamp

/**
 * A filter over the call history; the engine reads it through its getters.
 */
class CallEventQuery {
    /** Bit mask of call directions; 1 is incoming. */
    @get:JNI
    var directionMask: Int = 0

    @get:JNI
    var remoteUserPattern: String? = null

    @get:JNI
    var olderThan: Timestamp? = null

    @get:JNI
    var newerThan: Timestamp? = null
}
