package cz.dorvezo.libsoftphone.impl;

public final class DefaultCallFeatureTwo implements CallFeature {
    /**
     * The single shared instance; the class holds no state beyond its type.
     */
    public static final DefaultCallFeatureTwo INSTANCE = new DefaultCallFeatureTwo();
}
