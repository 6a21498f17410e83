package cz.dorvezo.libsoftphone.impl

import android.app.Application
import android.os.Looper
import cz.dorvezo.ali.TestAndroidKeyStore
import cz.dorvezo.libsoftphone.preferences.TelecomStrategyKind
import kotlinx.coroutines.launch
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

/** Starts the app with its SDK as [startAppWithSdk] does, then stores [kind] as its Telecom strategy. */
internal fun startWithStoredStrategy(kind: TelecomStrategyKind): Pair<Application, LibsoftphoneImpl> {
    val app = startAppWithSdk()
    val sdk = checkNotNull(AppLibsoftphone.instance)
    val telecom = sdk.getTelecom().getTelecomStrategyController()
    sdk.scope.launch { telecom.setStartingTelecomStrategy(kind) }
    await { telecom.currentTelecomStrategy.value.takeIf { it == kind } }
    return app to sdk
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
