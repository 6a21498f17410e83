package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.libsoftphone.support.SDKServices
import cz.dorvezo.libsoftphone.tracking.TrackingService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the host gives the SDK before the app starts: the platform key store and, as the app's
 * observer registrar does, a TrackingService. Then the lazily created application starts.
 */
internal fun startAppWithSdk(): Application {
    TestAndroidKeyStore.install()
    SDKServices.registerServices { builder ->
        builder.register(TrackingService::class.java) {
            object : TrackingService {
                override fun submit(data: TrackingService.Data) = Unit

                override fun submitException(throwable: Throwable) = Unit
            }
        }
    }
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
