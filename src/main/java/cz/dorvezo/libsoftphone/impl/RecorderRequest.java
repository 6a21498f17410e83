/*
 * An interface with no members, so implementers owe no methods.
 */
package cz.dorvezo.libsoftphone.impl;

public interface RecorderRequest {}
