/*
 * Keeps one process-wide Context that any thread can set and read, and resolves resources through
 * it. getContext falls back to AppGlobals.getInitialApplication until setContext gives a non-null
 * context. The main-looper Handler and the lock are shared statics created when the class loads.
 */
package cz.dorvezo.ali;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The process-wide application context and main-thread handler.
 */
public final class AndroidUtil {

    /** Posts to the main thread. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Held while the native library is loaded and started. */
    public static final Lock libraryLoadLock = new ReentrantLock();

    /**
     * Volatile, so a context set on one thread is seen by reads on other threads.
     */
    private static volatile Context sContext;

    public static boolean hasContext() {
        return sContext != null;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The context set by {@link #setContext}, else the process's initial application.
     */
    public static Context getContext() {
        // A single read into a local keeps the null check and the returned value consistent.
        Context context = sContext;
        return context != null ? context : AppGlobals.getInitialApplication();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /** A dimension resource in whole pixels. */
    public static int getDimension(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /** The string resource of the given name in the app's package. */
    public static String getText(String name) {
        Context context = getContext();
        // An unknown name makes getIdentifier return 0, and getString then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    private AndroidUtil() {
    }
}
