package cz.dorvezo.libsoftphone.impl;

/**
 * Implemented by the DefaultCallFeature singletons; declares no methods.
 */
public interface CallFeature {
}
