/*
 * Declares an empty interface with no methods or constants.
 */
package cz.dorvezo.libsoftphone.impl;

public interface CallSurfaceEvent {
}
