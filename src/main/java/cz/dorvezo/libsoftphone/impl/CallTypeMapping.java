/*
 * Indexes CallType ordinals: Audio 1, Video 2, anything else 0. Each try lets a constant missing
 * at run time leave its slot 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.CallType;

public abstract class CallTypeMapping {
	public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType;

	static {
		int[] is = new int[CallType.values().length];
		try {
			is[CallType.Audio.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[CallType.Video.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$cz$dorvezo$libsoftphone$telecom$CallType = is;
	}
}
