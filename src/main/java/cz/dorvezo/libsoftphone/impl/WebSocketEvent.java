package cz.dorvezo.libsoftphone.impl;

/**
 * An event of the telemetry socket: opened, failed or closed.
 */
public interface WebSocketEvent {}
