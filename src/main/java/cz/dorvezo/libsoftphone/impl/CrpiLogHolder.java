/*
 * Builds one static logger at class load, tagged Telecom and CALT.CRPI, on the normal sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class CrpiLogHolder {
    public static final Log log = new Log(
            new String[]{"Telecom", "CALT.CRPI"},
            LogSinkFactory.getNormalLogSink());
}
