package cz.dorvezo.libsoftphone.impl;

/**
 * Routing policy with no state, so callers can all share INSTANCE.
 */
public final class DefaultRoutingPolicy implements RoutingPolicy {
	public static final DefaultRoutingPolicy INSTANCE = new DefaultRoutingPolicy();
}
