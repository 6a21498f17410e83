/*
 * Holds one shared static logger, tagged Audio and Endpoint, that writes to the normal log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

/**
 * Logger of the recording endpoint checks, like the other audio loggers.
 */
public abstract class EndpointLog {
	public static final Log log = new Log(new String[]{"Audio", "Endpoint"}, LogSinkFactory.getNormalLogSink());
}
