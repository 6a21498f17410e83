/*
 * Builds a lookup table indexed by AudioEndpoint.Type ordinal. It maps Headset to 1, Bluetooth to
 * 2, Speaker to 3, Receiver to 4 and Streaming to 5, and any other constant keeps the default 0.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

public abstract class AudioEndpointRouteMapping {
	public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$AudioEndpoint$Type;

	static {
		int[] is = new int[AudioEndpoint.Type.values().length];
		// Each entry has its own try, so a constant missing from the enum at run time raises
		// NoSuchFieldError and leaves only its own slot at 0.
		try {
			is[AudioEndpoint.Type.Headset.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Bluetooth.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Speaker.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Receiver.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Streaming.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$cz$dorvezo$libsoftphone$telecom$AudioEndpoint$Type = is;
	}
}
