package cz.dorvezo.ali;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Caching of global application environment information, such as the global context.
 */
public final class AppGlobals {

    /** Lazy holder for the singleton instance */
    private static AppGlobals getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that happen only once across threads.
     */
    private static class InstanceHolder {
        static final AppGlobals INSTANCE = new AppGlobals();
    }

    private final Application mApplication;

    private AppGlobals() {
        // Obtains the initial application through the non-public android.app.AppGlobals via reflection;
        // any failure leaves the application null.
        Application cachedApplication = null;
        try {
            ClassLoader cl = getClass().getClassLoader();
            if (cl == null) {
                throw new IllegalStateException("ClassLoader is null");
            }
            Class<?> appGlobals = cl.loadClass("android.app.AppGlobals");
            Method m = appGlobals.getMethod("getInitialApplication");
            cachedApplication = (Application) m.invoke(null);
        } catch (Throwable ignore) {}
        mApplication = cachedApplication;
    }

    /**
     * May return null if the reflective lookup failed; the value is fixed when the instance is
     * first built.
     */
    public static Application getInitialApplication() {
        return getInstance().mApplication;
    }
}
