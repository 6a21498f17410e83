/*
 * Builds a second table over AudioEndpoint.Type ordinals with its own numbering: Speaker 1,
 * Streaming 2, Unknown 3, Receiver 4, Bluetooth 5, Headset 6.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.telecom.AudioEndpoint;

public abstract class AudioEndpointRouteMapping2 {
	public static final int[] $SwitchMap$cz$dorvezo$libsoftphone$telecom$AudioEndpoint$Type;

	static {
		int[] is = new int[AudioEndpoint.Type.values().length];
		// Its codes differ from the other endpoint table, where Speaker is 3. The two tables
		// cannot stand in for each other, and any unlisted or missing constant reads 0.
		try {
			is[AudioEndpoint.Type.Speaker.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Streaming.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Unknown.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Receiver.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Bluetooth.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			is[AudioEndpoint.Type.Headset.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$cz$dorvezo$libsoftphone$telecom$AudioEndpoint$Type = is;
	}
}
