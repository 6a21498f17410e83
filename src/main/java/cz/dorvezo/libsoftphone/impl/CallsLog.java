/*
 * Holds one shared Log, created at class load with the tags Calls and CALC.ACRI and the normal log
 * sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class CallsLog {
	public static final Log log = new Log(new String[]{"Calls", "CALC.ACRI"}, LogSinkFactory.getNormalLogSink());
}
