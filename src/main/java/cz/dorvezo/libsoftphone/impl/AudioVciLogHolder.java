/*
 * Holds one shared static logger tagged with the Audio category and its channel label, writing to
 * the normal log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class AudioVciLogHolder {
    public static final Log log = new Log(new String[]{"Audio", "CALT.VCI"}, LogSinkFactory.getNormalLogSink());
}
