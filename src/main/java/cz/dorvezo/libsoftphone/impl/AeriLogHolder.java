/*
 * Builds one static logger at class load, tagged Telecom and CALT.AERI, on the normal sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

public abstract class AeriLogHolder {
    public static final Log log = new Log(
            new String[]{"Telecom", "CALT.AERI"},
            LogSinkFactory.getNormalLogSink());
}
