package cz.dorvezo.ali.logging;

/**
 * Gives the log sinks a {@link cz.dorvezo.ali.Log} writes to.
 */
public final class LogSinkFactory {

    private static final LogSink NORMAL = android.util.Log::println;

    /**
     * The sink that writes to the Android system log.
     */
    public static LogSink getNormalLogSink() {
        return NORMAL;
    }

    private LogSinkFactory() {
    }
}
