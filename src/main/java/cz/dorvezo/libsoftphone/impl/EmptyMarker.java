/*
 * Declares a final class that has no members at all.
 */
package cz.dorvezo.libsoftphone.impl;

public final class EmptyMarker {}
