package cz.dorvezo.libsoftphone.impl;

/**
 * Strategy with no state, so callers can all share INSTANCE.
 */
public final class SystemStrategy implements CallStrategy {
	public static final SystemStrategy INSTANCE = new SystemStrategy();
}
