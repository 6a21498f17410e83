/*
 * Holds one shared Log, tagged Telecom and CALT.SACCS, that writes to the normal log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class TelecomSaccsLog {
    public static final Log log =
            new Log(new String[]{"Telecom", "CALT.SACCS"}, LogSinkFactory.getNormalLogSink());
}
