/*
 * Builds lookup tables that turn CallDirection, CallType and DisconnectCause constants into small
 * case numbers. Each table is indexed by the constant's ordinal and holds a case number starting
 * at 1; for example, causes[DisconnectCause.Missed.ordinal()] holds 5. A switch can then branch on
 * these stable numbers rather than on ordinals. Ordinal positions can change as an enum changes,
 * but the case numbers stay the same. The tables are filled once, when the class is initialized.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.CallDirection;
import cz.dorvezo.libsoftphone.telecom.CallType;
import cz.dorvezo.libsoftphone.telecom.DisconnectCause;

public abstract class CallEnumSwitchMaps {
    public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallDirection;
    public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType;
    public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$DisconnectCause;

    static {
        // Each array is sized by the enum's current value count, so every ordinal is a valid
        // index. Any ordinal left unset stays 0, which no case uses.
        int[] directions = new int[CallDirection.values().length];
        // If a constant no longer exists at run time, the lookup throws NoSuchFieldError; the
        // catch skips that entry so class initialization still succeeds.
        try {
            directions[CallDirection.Incoming.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            directions[CallDirection.Outgoing.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallDirection = directions;
        int[] types = new int[CallType.values().length];
        try {
            types[CallType.Audio.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            types[CallType.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType = types;
        // Thirteen disconnect causes map to 1 through 13 in the order listed.
        int[] causes = new int[DisconnectCause.values().length];
        try {
            causes[DisconnectCause.Error.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Local.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Remote.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Canceled.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Missed.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Rejected.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Busy.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Restricted.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Other.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.ConnectionManagerNotSupported.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.AnsweredElsewhere.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.CallPulled.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            causes[DisconnectCause.Unknown.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$cz$dorvezo$libsoftphone$telecom$DisconnectCause = causes;
    }
}
