/*
 * Holds one shared Log, created at class load with the tags Audio and CALAV.AVUI and the normal
 * log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class AudioUiLog {
	public static final Log log = new Log(new String[]{"Audio", "CALAV.AVUI"}, LogSinkFactory.getNormalLogSink());
}
