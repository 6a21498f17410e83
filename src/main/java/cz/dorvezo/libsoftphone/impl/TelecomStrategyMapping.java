/*
 * Indexes TelecomStrategyKind ordinals: System 1, Compatibility 2, any other constant 0. Each try
 * lets a constant missing at run time leave its slot 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind;

public abstract class TelecomStrategyMapping {
	public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$preferences$TelecomStrategyKind;

	static {
		int[] is = new int[TelecomStrategyKind.values().length];
		try {
			is[TelecomStrategyKind.System.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[TelecomStrategyKind.Compatibility.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$cz$dorvezo$libsoftphone$preferences$TelecomStrategyKind = is;
	}
}
