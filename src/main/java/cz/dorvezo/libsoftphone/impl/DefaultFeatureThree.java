/*
 * Exposes one eagerly built instance of an empty FeatureMarker implementation.
 */
package cz.dorvezo.libsoftphone.impl;

public final class DefaultFeatureThree implements FeatureMarker {
    public static final DefaultFeatureThree INSTANCE = new DefaultFeatureThree();
}
