/*
 * Declares the empty interface that the DefaultFeature singletons implement.
 */
package cz.dorvezo.libsoftphone.impl;

public interface FeatureMarker {
}
