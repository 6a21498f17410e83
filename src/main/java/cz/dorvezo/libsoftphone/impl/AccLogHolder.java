/*
 * Builds one static logger at class load, tagged Telecom and CALTC.ACC, writing to the normal log
 * sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

/**
 * Cached logger tagged CALTC.ACC.
 */
public abstract class AccLogHolder {
    public static final Log log = new Log(
            new String[]{"Telecom", "CALTC.ACC"},
            LogSinkFactory.getNormalLogSink());
}
