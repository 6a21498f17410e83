package cz.dorvezo.libsoftphone.impl;

/**
 * Stands for missing or blank text.
 */
public final class BlankTextMarker implements ObserverEvents {
    /**
     * The class holds no state, so one shared instance suffices.
     */
    public static final BlankTextMarker INSTANCE = new BlankTextMarker();
}
