/*
 * Defines the closed-socket event as a stateless type whose one instance is shared.
 */
package cz.dorvezo.libsoftphone.impl;

/**
 * The socket has closed; it holds no state, so callers can all share INSTANCE.
 */
public final class WebSocketClosedEvent implements WebSocketEvent {
	public static final WebSocketClosedEvent INSTANCE = new WebSocketClosedEvent();
}
