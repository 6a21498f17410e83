/*
 * Provides one shared instance of an empty FeatureMarker implementation.
 */
package cz.dorvezo.libsoftphone.impl;

public final class DefaultFeatureFour implements FeatureMarker {
    public static final DefaultFeatureFour INSTANCE = new DefaultFeatureFour();
}
