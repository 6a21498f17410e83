package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.permission.Permission;

import java.util.function.Consumer;

import kotlin.coroutines.SafeContinuation;

public final class PermissionResultConsumer implements Consumer {
	public final SafeContinuation continuation;

	public PermissionResultConsumer(SafeContinuation continuation) {
		this.continuation = continuation;
	}

	@Override
	public final void accept(Object o) {
		Permission.Status status = (Permission.Status) o;
		SafeContinuation continuation = this.continuation;
		// Resumes the waiting coroutine with isGranted as true or false (a successful Result is
		// the value itself). A SafeContinuation accepts one resume only, so a second status throws
		// IllegalStateException.
		continuation.resumeWith(status.isGranted());
	}
}
