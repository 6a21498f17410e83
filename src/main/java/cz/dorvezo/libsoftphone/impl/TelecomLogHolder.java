/*
 * Holds a single static logger under the Telecom category with its channel label, on the normal
 * log sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class TelecomLogHolder {
    public static final Log log = new Log(new String[]{"Telecom", "CALT.TSOI"}, LogSinkFactory.getNormalLogSink());
}
