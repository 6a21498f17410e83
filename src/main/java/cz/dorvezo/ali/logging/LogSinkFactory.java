/*
 * Supplies one shared sink that prints to the Android log and copies each line into a bounded
 * in-memory history, which callers read as a snapshot.
 */
package cz.dorvezo.ali.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Gives the log sinks a {@link cz.dorvezo.ali.Log} writes to.
 */
public final class LogSinkFactory {

    private static final int RECENT_LINES = 1000;

    /**
     * Shared across threads, so every access locks on it.
     */
    private static final Deque<String> RECENT = new ArrayDeque<>();

    private static final LogSink NORMAL = (priority, tag, message) -> {
        android.util.Log.println(priority, tag, message);
        synchronized (RECENT) {
            // At 1000 lines the oldest is dropped before adding, so the history never exceeds
            // RECENT_LINES.
            if (RECENT.size() == RECENT_LINES) {
                RECENT.removeFirst();
            }
            RECENT.addLast(tag + ": " + message);
        }
    };

    /**
     * The sink that writes to the Android system log and keeps the app's recent lines.
     */
    public static LogSink getNormalLogSink() {
        return NORMAL;
    }

    /**
     * The last lines written to the normal sink (tag and message), oldest first.
     */
    public static List<String> getRecentLines() {
        synchronized (RECENT) {
            // The copy is made under the lock, so callers can iterate it while logging continues.
            return new ArrayList<>(RECENT);
        }
    }

    private LogSinkFactory() {
    }
}
