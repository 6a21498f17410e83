/*
 * The kinds of item that can be tracked. Event is the only kind.
 */
package cz.dorvezo.libsoftphone.tracking

enum class TrackingType {
    Event,
}
