/*
 * Holds a single static instance of an empty FeatureMarker class.
 */
package cz.dorvezo.libsoftphone.impl;

public final class DefaultFeatureTwo implements FeatureMarker {
    public static final DefaultFeatureTwo INSTANCE = new DefaultFeatureTwo();
}
