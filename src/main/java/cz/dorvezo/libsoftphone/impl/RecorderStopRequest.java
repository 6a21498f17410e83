/*
 * A recorder request with no state, offered as one shared instance for matching by type or
 * identity.
 */
package cz.dorvezo.libsoftphone.impl;

/**
 * Request with no state, so callers can all share INSTANCE.
 */
public final class RecorderStopRequest implements RecorderRequest {
	public static final RecorderStopRequest INSTANCE = new RecorderStopRequest();
}
