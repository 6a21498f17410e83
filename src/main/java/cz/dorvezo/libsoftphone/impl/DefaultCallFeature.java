package cz.dorvezo.libsoftphone.impl;

public final class DefaultCallFeature implements CallFeature {
    /**
     * The single shared instance; the class holds no state beyond its type.
     */
    public static final DefaultCallFeature INSTANCE = new DefaultCallFeature();
}
