/*
 * A single shared TelemetryPort implementation with no fields or methods of its own.
 */
package cz.dorvezo.libsoftphone.impl;

public final class NoOpTelemetry implements TelemetryPort {
	public static final NoOpTelemetry INSTANCE = new NoOpTelemetry();
}
