/*
 * A recorder request with no state, offered as one shared instance so it can be matched by type or
 * by identity.
 */
package cz.dorvezo.libsoftphone.impl;

/**
 * Request with no state, so callers can all share INSTANCE.
 */
public final class RecorderPermissionReloadRequest implements RecorderRequest {
	public static final RecorderPermissionReloadRequest INSTANCE = new RecorderPermissionReloadRequest();
}
