package cz.dorvezo.libsoftphone.impl

/**
 * A tracking event payload; its serial name becomes the "type" entry. Not sealed: the routing
 * test's event is a Java class, so TrackingEventSender lists the payloads.
 */
internal interface PayloadBase
