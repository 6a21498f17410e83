/*
 * Declares EmptyHolderTwo, a final class with no members or behaviour.
 */
package cz.dorvezo.libsoftphone.impl;

public final class EmptyHolderTwo {
}
