package cz.dorvezo.libsoftphone.impl;

/**
 * Strategy with no state, so callers can all share INSTANCE.
 */
public final class CompatibilityStrategy implements CallStrategy {
	public static final CompatibilityStrategy INSTANCE = new CompatibilityStrategy();
}
