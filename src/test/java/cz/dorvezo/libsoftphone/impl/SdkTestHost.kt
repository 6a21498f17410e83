package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.ali.TestAndroidKeyStore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the host gives the SDK before the app starts: the platform key store. Then the lazily
 * created application starts (its observer registrar registers the TrackingService).
 */
internal fun startAppWithSdk(): Application {
    TestAndroidKeyStore.install()
    return RuntimeEnvironment.getApplication()
}

/** Runs the main looper until [value] gives non-null. */
internal fun <T : Any> await(value: () -> T?): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
