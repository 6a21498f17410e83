/*
 * Indexes RingerSetting.Value ordinals: Default 1, Yes 2, No 3. Any other constant reads 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.preferences.RingerSetting;

public abstract class RingerSettingMapping {
	public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$preferences$RingerSetting$Value;

	static {
		int[] is = new int[RingerSetting.Value.values().length];
		// Each assignment is guarded separately, so a value absent at run time raises
		// NoSuchFieldError and only its slot stays 0.
		try {
			is[RingerSetting.Value.Default.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[RingerSetting.Value.Yes.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[RingerSetting.Value.No.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$cz$dorvezo$libsoftphone$preferences$RingerSetting$Value = is;
	}
}
