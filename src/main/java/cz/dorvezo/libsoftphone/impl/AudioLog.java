/*
 * Holds one shared Log, created at class load with the tags Audio and CALAV.AR and the normal log
 * sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class AudioLog {
	public static final Log log = new Log(new String[]{"Audio", "CALAV.AR"}, LogSinkFactory.getNormalLogSink());
}
