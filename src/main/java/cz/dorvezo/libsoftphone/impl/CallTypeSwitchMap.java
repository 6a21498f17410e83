/*
 * Fills a table at class load from CallType ordinals to case numbers: Video gets 1, Audio gets 2,
 * and any other constant gets 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.CallType;

/**
 * Maps CallType constants to switch case indices.
 */
public abstract class CallTypeSwitchMap {
    public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType;

    static {
        int[] cases = new int[CallType.values().length];
        // Each separate try skips only a constant that is missing at runtime.
        try {
            cases[CallType.Video.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[CallType.Audio.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType = cases;
    }
}
