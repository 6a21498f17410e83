/*
 * An abstract class with no members; it cannot be created directly.
 */
package cz.dorvezo.libsoftphone.impl;

public abstract class BaseTelecomHelper {}
