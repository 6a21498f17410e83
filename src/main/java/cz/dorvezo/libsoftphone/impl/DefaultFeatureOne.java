/*
 * Provides a single shared instance of an empty FeatureMarker class.
 */
package cz.dorvezo.libsoftphone.impl;

public final class DefaultFeatureOne implements FeatureMarker {
    public static final DefaultFeatureOne INSTANCE = new DefaultFeatureOne();
}
