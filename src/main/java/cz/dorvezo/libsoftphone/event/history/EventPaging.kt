package cz.dorvezo.libsoftphone.event.history

import cz.dorvezo.ali.JNI

/**
 * How many events a history fetch returns at most.
 */
class EventPaging {
    @get:JNI
    var limit: Int = 0
}
