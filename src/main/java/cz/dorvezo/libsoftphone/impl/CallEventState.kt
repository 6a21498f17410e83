package cz.dorvezo.libsoftphone.impl

/**
 * A call state with the event it came from, if any; NonNullEventCollector drops those without.
 */
internal class CallEventState(val event: Any?)
