package cz.dorvezo.libsoftphone.impl;

/**
 * A request to the call controller's audio routing: set an endpoint, reset the routing, or move
 * the calls from the receiver to the speaker.
 */
public interface AudioRoutingRequest {
}
