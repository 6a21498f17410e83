/*
 * An empty final class with no fields or methods.
 */
package cz.dorvezo.libsoftphone.impl;

public final class ConfigSnapshot {}
