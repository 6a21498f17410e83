/*
 * Declares an interface without any methods or constants.
 */
package cz.dorvezo.libsoftphone.impl;

public interface TagType {}
