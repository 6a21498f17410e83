/*
 * Fills a table at class load that gives each Call.State ordinal a small case number for use in
 * switch statements. Nine states get the numbers 1 through 9, and every other state keeps the
 * default 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.data.Call;

/**
 * Maps Call.State constants to switch case indices.
 */
public abstract class CallStateSwitchMap {
    /**
     * Indexed by ordinal; an entry of 0 means the state has no case.
     */
    public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$data$Call$State;

    static {
        // The table is sized from the enum at runtime, so every ordinal of the loaded Call.State
        // fits.
        int[] cases = new int[Call.State.values().length];
        try {
            // Each entry sits in its own try because a constant missing from the runtime enum
            // raises NoSuchFieldError, and catching it skips only that entry. For example, if Busy
            // were absent, IncomingRejected would still get 2 and Busy would have no slot.
            cases[Call.State.Busy.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.IncomingRejected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.IncomingMissed.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.Error.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.Unauthorized.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.Terminated.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.IncomingForwarded.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.IncomingAnsweredElsewhere.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            cases[Call.State.RedirectedToAlternativeService.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$cz$dorvezo$libsoftphone$data$Call$State = cases;
    }
}
