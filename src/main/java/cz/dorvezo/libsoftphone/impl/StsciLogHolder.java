/*
 * Builds one static logger at class load, tagged Telecom and CALT.STSCI, writing to the normal
 * sink.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.Log;
import cz.dorvezo.ali.logging.LogSinkFactory;

/**
 * Cached logger tagged CALT.STSCI.
 */
public abstract class StsciLogHolder {
    public static final Log log = new Log(
            new String[]{"Telecom", "CALT.STSCI"},
            LogSinkFactory.getNormalLogSink());
}
