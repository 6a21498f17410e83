/*
 * Formats a message at an Android priority from DEBUG to ASSERT and hands it, with the joined tag,
 * to a LogSink. The single-tag and class constructors use the normal sink from LogSinkFactory.
 */
package cz.dorvezo.ali;

import cz.dorvezo.ali.logging.LogSink;
import cz.dorvezo.ali.logging.LogSinkFactory;

/**
 * A tagged logger. The tags are joined into the Android log tag; messages take
 * {@link String#format} arguments.
 */
public final class Log {

    private final String mTag;
    private final LogSink mSink;

    public Log(String[] tags, LogSink sink) {
        // Tags {"net", "http"} become the tag "net.http".
        mTag = String.join(".", tags);
        mSink = sink;
    }

    public Log(String tag) {
        this(new String[]{tag}, LogSinkFactory.getNormalLogSink());
    }

    public Log(Class<?> cls) {
        // Uses the simple name, so same-named classes in different packages share a tag.
        this(cls.getSimpleName());
    }

    public void debug(String format, Object... args) {
        write(android.util.Log.DEBUG, format, args);
    }

    public void info(String format, Object... args) {
        write(android.util.Log.INFO, format, args);
    }

    public void warning(String format, Object... args) {
        write(android.util.Log.WARN, format, args);
    }

    public void error(String format, Object... args) {
        write(android.util.Log.ERROR, format, args);
    }

    /**
     * Logs a state that should never happen.
     */
    public void fail(String format, Object... args) {
        write(android.util.Log.ASSERT, format, args);
    }

    private void write(int priority, String format, Object[] args) {
        String message = format;
        // Without arguments the format is logged verbatim, so a literal % in it needs no escaping.
        if (args.length > 0) {
            message = String.format(format, args);
        }
        // A trailing throwable argument gets its stack trace logged too.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            // String.format ignores arguments beyond those the format uses, so the throwable can
            // sit last without a matching specifier.
            message = message + "\n" + android.util.Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        mSink.log(priority, mTag, message);
    }
}
