/*
 * Receives each finished line with its Android priority and tag.
 */
package cz.dorvezo.ali.logging;

/**
 * Where formatted log lines go.
 */
public interface LogSink {
    void log(int priority, String tag, String message);
}
