package cz.dorvezo.libsoftphone.impl;

/**
 * Strategy with no state, so callers can all share INSTANCE.
 */
public final class DefaultStrategy implements CallStrategy {
	public static final DefaultStrategy INSTANCE = new DefaultStrategy();
}
