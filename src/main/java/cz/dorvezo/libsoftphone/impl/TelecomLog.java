/*
 * Holds one shared Log, created at class load with the tags Telecom and CALTC.AECL and the normal
 * log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class TelecomLog {
	public static final Log log = new Log(new String[]{"Telecom", "CALTC.AECL"}, LogSinkFactory.getNormalLogSink());
}
